/*
 * Lists the screens and entry points a product view can come from, as an Avro enum; the Java
 * constants and the symbols array in SCHEMA$ hold the same thirty values in the same order, so a
 * change to one must be mirrored in the other.
 */
package com.belvirex.tracker.events;

@org.apache.avro.specific.AvroGenerated
public enum ProductViewSource {
  /**
   * Avro binary encodes a symbol by its zero-based position, so collections_page is written as 0
   * and dashboard_related_products_block as 29; appending new values keeps existing positions,
   * while inserting or reordering shifts them.
   */
  collections_page, dashboard_four_sixty_block, dashboard_featured_products, dashboard_single_collection_grid, dashboard_single_collection_carousel, dashboard_single_collection_circle, dashboard_recently_viewed_block, dashboard_image_banner, dashboard_video_block, pdp_image_banner, pdp_recently_viewed_block, pdp_related_products_block, pdp_colored_product_selected, pdp_four_sixty_block, quick_add, four_sixty_page, deep_link, push_notification_direct, push_notification_page, account_recently_viewed_block, wishlist, pdp_sister_products_block, search_image_upload, search_image_select, search_image_shop_similar, search_text, search_barcode, dashboard_custom_block, pdp_custom_block, dashboard_related_products_block  ;
  /**
   * Parsed once at class load, so getClassSchema returns this same instance on every call.
   */
  public static final org.apache.avro.Schema SCHEMA$ = new org.apache.avro.Schema.Parser().parse("{\"type\":\"enum\",\"name\":\"ProductViewSource\",\"namespace\":\"com.belvirex.tracker.events\",\"symbols\":[\"collections_page\",\"dashboard_four_sixty_block\",\"dashboard_featured_products\",\"dashboard_single_collection_grid\",\"dashboard_single_collection_carousel\",\"dashboard_single_collection_circle\",\"dashboard_recently_viewed_block\",\"dashboard_image_banner\",\"dashboard_video_block\",\"pdp_image_banner\",\"pdp_recently_viewed_block\",\"pdp_related_products_block\",\"pdp_colored_product_selected\",\"pdp_four_sixty_block\",\"quick_add\",\"four_sixty_page\",\"deep_link\",\"push_notification_direct\",\"push_notification_page\",\"account_recently_viewed_block\",\"wishlist\",\"pdp_sister_products_block\",\"search_image_upload\",\"search_image_select\",\"search_image_shop_similar\",\"search_text\",\"search_barcode\",\"dashboard_custom_block\",\"pdp_custom_block\",\"dashboard_related_products_block\"]}");
  public static org.apache.avro.Schema getClassSchema() { return SCHEMA$; }
}
