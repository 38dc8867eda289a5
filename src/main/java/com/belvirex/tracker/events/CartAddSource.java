/*
 * Defines the nine allowed cart-add source values as a Java enum, together with the matching Avro
 * enum schema used to serialize them.
 */
package com.belvirex.tracker.events;

@org.apache.avro.specific.AvroGenerated
public enum CartAddSource {
  collection_quick_add, search_quick_add, cart_add_favorites, cart_increase_quantity, pdp_direct_add, wishlist_cart_add, dashboard_custom_block, pdp_custom_block, cart_direct_add  ;
  /**
   * Avro writes an enum as its index in this symbols list, so keep the list in the same order as
   * the constants above.
   */
  public static final org.apache.avro.Schema SCHEMA$ = new org.apache.avro.Schema.Parser().parse("{\"type\":\"enum\",\"name\":\"CartAddSource\",\"namespace\":\"com.belvirex.tracker.events\",\"symbols\":[\"collection_quick_add\",\"search_quick_add\",\"cart_add_favorites\",\"cart_increase_quantity\",\"pdp_direct_add\",\"wishlist_cart_add\",\"dashboard_custom_block\",\"pdp_custom_block\",\"cart_direct_add\"]}");
  public static org.apache.avro.Schema getClassSchema() { return SCHEMA$; }
}
