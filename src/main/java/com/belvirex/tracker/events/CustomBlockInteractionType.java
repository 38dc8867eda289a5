/*
 * Defines the interaction kinds held, or left null, in CustomBlockInteractedProperties'
 * custom_block_interaction_type, plus the matching Avro enum schema.
 */
package com.belvirex.tracker.events;

/**
 * Custom Block Interaction Type
 */
@org.apache.avro.specific.AvroGenerated
public enum CustomBlockInteractionType {
  /**
   * Avro encodes an enum as its symbol's position, so this order must match both schemas' symbol
   * lists.
   */
  add_to_cart, product_viewed, collection_viewed  ;
  public static final org.apache.avro.Schema SCHEMA$ = new org.apache.avro.Schema.Parser().parse("{\"type\":\"enum\",\"name\":\"CustomBlockInteractionType\",\"namespace\":\"com.belvirex.tracker.events\",\"symbols\":[\"add_to_cart\",\"product_viewed\",\"collection_viewed\"]}");
  public static org.apache.avro.Schema getClassSchema() { return SCHEMA$; }
}
