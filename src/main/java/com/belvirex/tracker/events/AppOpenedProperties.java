package com.belvirex.tracker.events;

import org.apache.avro.message.BinaryMessageDecoder;
import org.apache.avro.message.BinaryMessageEncoder;
import org.apache.avro.message.SchemaStore;
import org.apache.avro.specific.SpecificData;

@org.apache.avro.specific.AvroGenerated
public class AppOpenedProperties extends org.apache.avro.specific.SpecificRecordBase implements org.apache.avro.specific.SpecificRecord {
  /**
   * Java serialization goes through writeExternal and readExternal. Changing this value makes
   * streams written with the old value fail to deserialize.
   */
  private static final long serialVersionUID = -7547031439476464609L;


  /**
   * Field order here fixes the indexes 0 to 4 used by get, put and fieldSetFlags, and the order of
   * values on the wire, so it must not be reordered. Each union lists null first, which is what
   * allows the null default. NotificationType is defined inline and is written as its symbol
   * position.
   */
  public static final org.apache.avro.Schema SCHEMA$ = new org.apache.avro.Schema.Parser().parse("{\"type\":\"record\",\"name\":\"AppOpenedProperties\",\"namespace\":\"com.belvirex.tracker.events\",\"fields\":[{\"name\":\"source\",\"type\":[\"null\",\"string\"],\"default\":null},{\"name\":\"event_id\",\"type\":[\"null\",\"string\"],\"default\":null},{\"name\":\"app_open_source\",\"type\":[\"null\",\"string\"],\"default\":null},{\"name\":\"notification_id\",\"type\":[\"null\",\"string\"],\"default\":null},{\"name\":\"notification_type\",\"type\":[\"null\",{\"type\":\"enum\",\"name\":\"NotificationType\",\"symbols\":[\"dashboard\",\"message_flow\",\"iterable\"]}],\"default\":null}]}");
  public static org.apache.avro.Schema getClassSchema() { return SCHEMA$; }

  private static SpecificData MODEL$ = new SpecificData();

  /**
   * Writes the single-object form, which puts a header with the schema fingerprint before the
   * binary body.
   */
  private static final BinaryMessageEncoder<AppOpenedProperties> ENCODER =
      new BinaryMessageEncoder<AppOpenedProperties>(MODEL$, SCHEMA$);

  /**
   * Built without a SchemaStore, so it only recognises the fingerprint of SCHEMA$. Messages
   * written with any other schema are rejected.
   */
  private static final BinaryMessageDecoder<AppOpenedProperties> DECODER =
      new BinaryMessageDecoder<AppOpenedProperties>(MODEL$, SCHEMA$);

  /**
   * Return the BinaryMessageDecoder instance used by this class.
   * @return the message decoder used by this class
   */
  public static BinaryMessageDecoder<AppOpenedProperties> getDecoder() {
    return DECODER;
  }

  /**
   * Create a new BinaryMessageDecoder instance for this class that uses the specified {@link SchemaStore}.
   * @param resolver a {@link SchemaStore} used to find schemas by fingerprint
   * @return a BinaryMessageDecoder instance for this class backed by the given SchemaStore
   */
  public static BinaryMessageDecoder<AppOpenedProperties> createDecoder(SchemaStore resolver) {
    // Pass a store holding earlier writer schemas to decode messages whose fingerprint differs
    // from SCHEMA$. They are resolved into this schema.
    return new BinaryMessageDecoder<AppOpenedProperties>(MODEL$, SCHEMA$, resolver);
  }

  /**
   * Serializes this AppOpenedProperties to a ByteBuffer.
   * @return a buffer holding the serialized data for this instance
   * @throws java.io.IOException if this instance could not be serialized
   */
  public java.nio.ByteBuffer toByteBuffer() throws java.io.IOException {
    return ENCODER.encode(this);
  }

  /**
   * Deserializes a AppOpenedProperties from a ByteBuffer.
   * @param b a byte buffer holding serialized data for an instance of this class
   * @return a AppOpenedProperties instance decoded from the given buffer
   * @throws java.io.IOException if the given bytes could not be deserialized into an instance of this class
   */
  public static AppOpenedProperties fromByteBuffer(
      java.nio.ByteBuffer b) throws java.io.IOException {
    // Fails with an IOException subtype if the header is malformed or the fingerprint is unknown
    // to DECODER.
    return DECODER.decode(b);
  }

  /**
   * Writing these fields directly skips the builder's validate call. Decoded strings may be
   * org.apache.avro.util.Utf8 rather than String, so compare them via toString().
   */
  @Deprecated public java.lang.CharSequence source;
  @Deprecated public java.lang.CharSequence event_id;
  @Deprecated public java.lang.CharSequence app_open_source;
  @Deprecated public java.lang.CharSequence notification_id;
  @Deprecated public com.belvirex.tracker.events.NotificationType notification_type;

  /**
   * Default constructor.  Note that this does not initialize fields
   * to their default values from the schema.  If that is desired then
   * one should use <code>newBuilder()</code>.
   */
  public AppOpenedProperties() {}

  /**
   * All-args constructor.
   * @param source The new value for source
   * @param event_id The new value for event_id
   * @param app_open_source The new value for app_open_source
   * @param notification_id The new value for notification_id
   * @param notification_type The new value for notification_type
   */
  public AppOpenedProperties(java.lang.CharSequence source, java.lang.CharSequence event_id, java.lang.CharSequence app_open_source, java.lang.CharSequence notification_id, com.belvirex.tracker.events.NotificationType notification_type) {
    this.source = source;
    this.event_id = event_id;
    this.app_open_source = app_open_source;
    this.notification_id = notification_id;
    this.notification_type = notification_type;
  }

  public org.apache.avro.Schema getSchema() { return SCHEMA$; }
  // Used by DatumWriter.  Applications should not call.
  public java.lang.Object get(int field$) {
    // Indexes follow the schema field order. Anything outside 0 to 4 throws AvroRuntimeException.
    switch (field$) {
    case 0: return source;
    case 1: return event_id;
    case 2: return app_open_source;
    case 3: return notification_id;
    case 4: return notification_type;
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }

  // Used by DatumReader.  Applications should not call.
  @SuppressWarnings(value="unchecked")
  public void put(int field$, java.lang.Object value$) {
    // A value of the wrong type fails the cast with ClassCastException. The field is not changed.
    switch (field$) {
    case 0: source = (java.lang.CharSequence)value$; break;
    case 1: event_id = (java.lang.CharSequence)value$; break;
    case 2: app_open_source = (java.lang.CharSequence)value$; break;
    case 3: notification_id = (java.lang.CharSequence)value$; break;
    case 4: notification_type = (com.belvirex.tracker.events.NotificationType)value$; break;
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }

  /**
   * Gets the value of the 'source' field.
   * @return The value of the 'source' field.
   */
  public java.lang.CharSequence getSource() {
    return source;
  }


  /**
   * Sets the value of the 'source' field.
   * @param value the value to set.
   */
  public void setSource(java.lang.CharSequence value) {
    this.source = value;
  }

  /**
   * Gets the value of the 'event_id' field.
   * @return The value of the 'event_id' field.
   */
  public java.lang.CharSequence getEventId() {
    return event_id;
  }


  /**
   * Sets the value of the 'event_id' field.
   * @param value the value to set.
   */
  public void setEventId(java.lang.CharSequence value) {
    this.event_id = value;
  }

  /**
   * Gets the value of the 'app_open_source' field.
   * @return The value of the 'app_open_source' field.
   */
  public java.lang.CharSequence getAppOpenSource() {
    return app_open_source;
  }


  /**
   * Sets the value of the 'app_open_source' field.
   * @param value the value to set.
   */
  public void setAppOpenSource(java.lang.CharSequence value) {
    this.app_open_source = value;
  }

  /**
   * Gets the value of the 'notification_id' field.
   * @return The value of the 'notification_id' field.
   */
  public java.lang.CharSequence getNotificationId() {
    return notification_id;
  }


  /**
   * Sets the value of the 'notification_id' field.
   * @param value the value to set.
   */
  public void setNotificationId(java.lang.CharSequence value) {
    this.notification_id = value;
  }

  /**
   * Gets the value of the 'notification_type' field.
   * @return The value of the 'notification_type' field.
   */
  public com.belvirex.tracker.events.NotificationType getNotificationType() {
    return notification_type;
  }


  /**
   * Sets the value of the 'notification_type' field.
   * @param value the value to set.
   */
  public void setNotificationType(com.belvirex.tracker.events.NotificationType value) {
    this.notification_type = value;
  }

  /**
   * Creates a new AppOpenedProperties RecordBuilder.
   * @return A new AppOpenedProperties RecordBuilder
   */
  public static com.belvirex.tracker.events.AppOpenedProperties.Builder newBuilder() {
    return new com.belvirex.tracker.events.AppOpenedProperties.Builder();
  }

  /**
   * Creates a new AppOpenedProperties RecordBuilder by copying an existing Builder.
   * @param other The existing builder to copy.
   * @return A new AppOpenedProperties RecordBuilder
   */
  public static com.belvirex.tracker.events.AppOpenedProperties.Builder newBuilder(com.belvirex.tracker.events.AppOpenedProperties.Builder other) {
    return new com.belvirex.tracker.events.AppOpenedProperties.Builder(other);
  }

  /**
   * Creates a new AppOpenedProperties RecordBuilder by copying an existing AppOpenedProperties instance.
   * @param other The existing instance to copy.
   * @return A new AppOpenedProperties RecordBuilder
   */
  public static com.belvirex.tracker.events.AppOpenedProperties.Builder newBuilder(com.belvirex.tracker.events.AppOpenedProperties other) {
    return new com.belvirex.tracker.events.AppOpenedProperties.Builder(other);
  }

  /**
   * RecordBuilder for AppOpenedProperties instances.
   */
  public static class Builder extends org.apache.avro.specific.SpecificRecordBuilderBase<AppOpenedProperties>
    implements org.apache.avro.data.RecordBuilder<AppOpenedProperties> {

    private java.lang.CharSequence source;
    private java.lang.CharSequence event_id;
    private java.lang.CharSequence app_open_source;
    private java.lang.CharSequence notification_id;
    private com.belvirex.tracker.events.NotificationType notification_type;

    /** Creates a new Builder */
    private Builder() {
      super(SCHEMA$);
    }

    /**
     * Creates a Builder by copying an existing Builder.
     * @param other The existing Builder to copy.
     */
    private Builder(com.belvirex.tracker.events.AppOpenedProperties.Builder other) {
      super(other);
      // Every field accepts null, so each check passes even for fields never set on other. All
      // five flags end up true, and the unset fields hold null, which matches their defaults.
      if (isValidValue(fields()[0], other.source)) {
        // Deep copy, so the new builder shares no mutable string values with the one it copies.
        this.source = data().deepCopy(fields()[0].schema(), other.source);
        fieldSetFlags()[0] = true;
      }
      if (isValidValue(fields()[1], other.event_id)) {
        this.event_id = data().deepCopy(fields()[1].schema(), other.event_id);
        fieldSetFlags()[1] = true;
      }
      if (isValidValue(fields()[2], other.app_open_source)) {
        this.app_open_source = data().deepCopy(fields()[2].schema(), other.app_open_source);
        fieldSetFlags()[2] = true;
      }
      if (isValidValue(fields()[3], other.notification_id)) {
        this.notification_id = data().deepCopy(fields()[3].schema(), other.notification_id);
        fieldSetFlags()[3] = true;
      }
      if (isValidValue(fields()[4], other.notification_type)) {
        this.notification_type = data().deepCopy(fields()[4].schema(), other.notification_type);
        fieldSetFlags()[4] = true;
      }
    }

    /**
     * Creates a Builder by copying an existing AppOpenedProperties instance
     * @param other The existing instance to copy.
     */
    private Builder(com.belvirex.tracker.events.AppOpenedProperties other) {
      super(SCHEMA$);
      // As in the builder copy, nulls pass these checks and mark the field as set. The built
      // record is unchanged because every default is null.
      if (isValidValue(fields()[0], other.source)) {
        this.source = data().deepCopy(fields()[0].schema(), other.source);
        fieldSetFlags()[0] = true;
      }
      if (isValidValue(fields()[1], other.event_id)) {
        this.event_id = data().deepCopy(fields()[1].schema(), other.event_id);
        fieldSetFlags()[1] = true;
      }
      if (isValidValue(fields()[2], other.app_open_source)) {
        this.app_open_source = data().deepCopy(fields()[2].schema(), other.app_open_source);
        fieldSetFlags()[2] = true;
      }
      if (isValidValue(fields()[3], other.notification_id)) {
        this.notification_id = data().deepCopy(fields()[3].schema(), other.notification_id);
        fieldSetFlags()[3] = true;
      }
      if (isValidValue(fields()[4], other.notification_type)) {
        this.notification_type = data().deepCopy(fields()[4].schema(), other.notification_type);
        fieldSetFlags()[4] = true;
      }
    }

    /**
      * Gets the value of the 'source' field.
      * @return The value.
      */
    public java.lang.CharSequence getSource() {
      return source;
    }


    /**
      * Sets the value of the 'source' field.
      * @param value The value of 'source'.
      * @return This builder.
      */
    public com.belvirex.tracker.events.AppOpenedProperties.Builder setSource(java.lang.CharSequence value) {
      // Throws AvroRuntimeException only for values the field schema rejects. Null is accepted
      // because the union includes null.
      validate(fields()[0], value);
      this.source = value;
      fieldSetFlags()[0] = true;
      return this;
    }

    /**
      * Checks whether the 'source' field has been set.
      * @return True if the 'source' field has been set, false otherwise.
      */
    public boolean hasSource() {
      return fieldSetFlags()[0];
    }


    /**
      * Clears the value of the 'source' field.
      * @return This builder.
      */
    public com.belvirex.tracker.events.AppOpenedProperties.Builder clearSource() {
      // Clearing drops the flag so build() falls back to the schema default. Here that default is
      // null, so the result equals setting null.
      source = null;
      fieldSetFlags()[0] = false;
      return this;
    }

    /**
      * Gets the value of the 'event_id' field.
      * @return The value.
      */
    public java.lang.CharSequence getEventId() {
      return event_id;
    }


    /**
      * Sets the value of the 'event_id' field.
      * @param value The value of 'event_id'.
      * @return This builder.
      */
    public com.belvirex.tracker.events.AppOpenedProperties.Builder setEventId(java.lang.CharSequence value) {
      validate(fields()[1], value);
      this.event_id = value;
      fieldSetFlags()[1] = true;
      return this;
    }

    /**
      * Checks whether the 'event_id' field has been set.
      * @return True if the 'event_id' field has been set, false otherwise.
      */
    public boolean hasEventId() {
      return fieldSetFlags()[1];
    }


    /**
      * Clears the value of the 'event_id' field.
      * @return This builder.
      */
    public com.belvirex.tracker.events.AppOpenedProperties.Builder clearEventId() {
      event_id = null;
      fieldSetFlags()[1] = false;
      return this;
    }

    /**
      * Gets the value of the 'app_open_source' field.
      * @return The value.
      */
    public java.lang.CharSequence getAppOpenSource() {
      return app_open_source;
    }


    /**
      * Sets the value of the 'app_open_source' field.
      * @param value The value of 'app_open_source'.
      * @return This builder.
      */
    public com.belvirex.tracker.events.AppOpenedProperties.Builder setAppOpenSource(java.lang.CharSequence value) {
      validate(fields()[2], value);
      this.app_open_source = value;
      fieldSetFlags()[2] = true;
      return this;
    }

    /**
      * Checks whether the 'app_open_source' field has been set.
      * @return True if the 'app_open_source' field has been set, false otherwise.
      */
    public boolean hasAppOpenSource() {
      return fieldSetFlags()[2];
    }


    /**
      * Clears the value of the 'app_open_source' field.
      * @return This builder.
      */
    public com.belvirex.tracker.events.AppOpenedProperties.Builder clearAppOpenSource() {
      app_open_source = null;
      fieldSetFlags()[2] = false;
      return this;
    }

    /**
      * Gets the value of the 'notification_id' field.
      * @return The value.
      */
    public java.lang.CharSequence getNotificationId() {
      return notification_id;
    }


    /**
      * Sets the value of the 'notification_id' field.
      * @param value The value of 'notification_id'.
      * @return This builder.
      */
    public com.belvirex.tracker.events.AppOpenedProperties.Builder setNotificationId(java.lang.CharSequence value) {
      validate(fields()[3], value);
      this.notification_id = value;
      fieldSetFlags()[3] = true;
      return this;
    }

    /**
      * Checks whether the 'notification_id' field has been set.
      * @return True if the 'notification_id' field has been set, false otherwise.
      */
    public boolean hasNotificationId() {
      return fieldSetFlags()[3];
    }


    /**
      * Clears the value of the 'notification_id' field.
      * @return This builder.
      */
    public com.belvirex.tracker.events.AppOpenedProperties.Builder clearNotificationId() {
      notification_id = null;
      fieldSetFlags()[3] = false;
      return this;
    }

    /**
      * Gets the value of the 'notification_type' field.
      * @return The value.
      */
    public com.belvirex.tracker.events.NotificationType getNotificationType() {
      return notification_type;
    }


    /**
      * Sets the value of the 'notification_type' field.
      * @param value The value of 'notification_type'.
      * @return This builder.
      */
    public com.belvirex.tracker.events.AppOpenedProperties.Builder setNotificationType(com.belvirex.tracker.events.NotificationType value) {
      validate(fields()[4], value);
      this.notification_type = value;
      fieldSetFlags()[4] = true;
      return this;
    }

    /**
      * Checks whether the 'notification_type' field has been set.
      * @return True if the 'notification_type' field has been set, false otherwise.
      */
    public boolean hasNotificationType() {
      return fieldSetFlags()[4];
    }


    /**
      * Clears the value of the 'notification_type' field.
      * @return This builder.
      */
    public com.belvirex.tracker.events.AppOpenedProperties.Builder clearNotificationType() {
      notification_type = null;
      fieldSetFlags()[4] = false;
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public AppOpenedProperties build() {
      try {
        AppOpenedProperties record = new AppOpenedProperties();
        // Unset fields take the schema default, null for all five. A set flag keeps the stored
        // value even when it is null.
        record.source = fieldSetFlags()[0] ? this.source : (java.lang.CharSequence) defaultValue(fields()[0]);
        record.event_id = fieldSetFlags()[1] ? this.event_id : (java.lang.CharSequence) defaultValue(fields()[1]);
        record.app_open_source = fieldSetFlags()[2] ? this.app_open_source : (java.lang.CharSequence) defaultValue(fields()[2]);
        record.notification_id = fieldSetFlags()[3] ? this.notification_id : (java.lang.CharSequence) defaultValue(fields()[3]);
        record.notification_type = fieldSetFlags()[4] ? this.notification_type : (com.belvirex.tracker.events.NotificationType) defaultValue(fields()[4]);
        return record;
      } catch (Exception e) {
        // Wraps failures while resolving defaults as unchecked exceptions, so callers of build()
        // need no throws clause.
        throw new org.apache.avro.AvroRuntimeException(e);
      }
    }
  }

  private static final org.apache.avro.io.DatumWriter<AppOpenedProperties>
    WRITER$ = (org.apache.avro.io.DatumWriter<AppOpenedProperties>)MODEL$.createDatumWriter(SCHEMA$);

  @Override public void writeExternal(java.io.ObjectOutput out)
    throws java.io.IOException {
    // Writes plain binary with no fingerprint header, so the reader must use the same schema.
    WRITER$.write(this, SpecificData.getEncoder(out));
  }

  private static final org.apache.avro.io.DatumReader<AppOpenedProperties>
    READER$ = (org.apache.avro.io.DatumReader<AppOpenedProperties>)MODEL$.createDatumReader(SCHEMA$);

  @Override public void readExternal(java.io.ObjectInput in)
    throws java.io.IOException {
    // Reads with SCHEMA$ as both writer and reader schema. Bytes written under a different field
    // layout decode into the wrong fields or fail.
    READER$.read(this, SpecificData.getDecoder(in));
  }

}
