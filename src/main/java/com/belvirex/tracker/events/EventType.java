/*
 * Enumerates the kinds of tracked events as an Avro enum whose JSON schema is parsed once into
 * SCHEMA$ when the class loads; getClassSchema hands that same parsed schema to every caller.
 */
package com.belvirex.tracker.events;

@org.apache.avro.specific.AvroGenerated
public enum EventType {
  /**
   * These constants must keep the same spelling and order as the schema's symbols, since Avro
   * binary writes an enum value as its symbol's zero-based position.
   */
  AppOpened, AddedToCart, AppInstalled, CheckoutCreated, PurchaseCompleted, SessionStarted, ProductViewed, CollectionViewed, OrderCreated, ShopifyOrders, AccountCreated, ProductSearched, WishlistItemAdded, PushNotificationEnabled, PushNotificationDisabled, PushNotificationReceived, CustomBlockViewed, CustomBlockInteracted  ;
  public static final org.apache.avro.Schema SCHEMA$ = new org.apache.avro.Schema.Parser().parse("{\"type\":\"enum\",\"name\":\"EventType\",\"namespace\":\"com.belvirex.tracker.events\",\"symbols\":[\"AppOpened\",\"AddedToCart\",\"AppInstalled\",\"CheckoutCreated\",\"PurchaseCompleted\",\"SessionStarted\",\"ProductViewed\",\"CollectionViewed\",\"OrderCreated\",\"ShopifyOrders\",\"AccountCreated\",\"ProductSearched\",\"WishlistItemAdded\",\"PushNotificationEnabled\",\"PushNotificationDisabled\",\"PushNotificationReceived\",\"CustomBlockViewed\",\"CustomBlockInteracted\"]}");
  public static org.apache.avro.Schema getClassSchema() { return SCHEMA$; }
}
