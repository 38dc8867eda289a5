package com.belvirex.tracker.events;

import org.apache.avro.message.BinaryMessageDecoder;
import org.apache.avro.message.BinaryMessageEncoder;
import org.apache.avro.message.SchemaStore;
import org.apache.avro.specific.SpecificData;

@org.apache.avro.specific.AvroGenerated
public class PushNotificationReceivedProperties extends org.apache.avro.specific.SpecificRecordBase implements org.apache.avro.specific.SpecificRecord {
  /**
   * Java serialization checks this value. Changing it makes previously serialized instances
   * unreadable through ObjectInputStream.
   */
  private static final long serialVersionUID = -5922944105541832977L;
  /**
   * Field order in this schema fixes the positions 0 to 4 used by get, put, fields() and
   * fieldSetFlags(). Reordering, inserting or removing a field here means changing every one of
   * those index sites to match. Every field is a union of null and string with a default of null,
   * so any field may be null.
   */
  public static final org.apache.avro.Schema SCHEMA$ = new org.apache.avro.Schema.Parser().parse("{\"type\":\"record\",\"name\":\"PushNotificationReceivedProperties\",\"namespace\":\"com.belvirex.tracker.events\",\"fields\":[{\"name\":\"event_id\",\"type\":[\"null\",\"string\"],\"default\":null},{\"name\":\"notification_id\",\"type\":[\"null\",\"string\"],\"default\":null},{\"name\":\"notification_title\",\"type\":[\"null\",\"string\"],\"default\":null},{\"name\":\"notification_message\",\"type\":[\"null\",\"string\"],\"default\":null},{\"name\":\"notification_image\",\"type\":[\"null\",\"string\"],\"default\":null}]}");
  public static org.apache.avro.Schema getClassSchema() { return SCHEMA$; }

  private static SpecificData MODEL$ = new SpecificData();

  /**
   * The encoder and decoder are shared by all instances. They write and read single-object
   * messages that carry a schema fingerprint ahead of the body. Bytes from toByteBuffer can only
   * be decoded by a decoder that knows that fingerprint.
   */
  private static final BinaryMessageEncoder<PushNotificationReceivedProperties> ENCODER =
      new BinaryMessageEncoder<>(MODEL$, SCHEMA$);

  private static final BinaryMessageDecoder<PushNotificationReceivedProperties> DECODER =
      new BinaryMessageDecoder<>(MODEL$, SCHEMA$);

  /**
   * Return the BinaryMessageDecoder instance used by this class.
   * @return the message decoder used by this class
   */
  public static BinaryMessageDecoder<PushNotificationReceivedProperties> getDecoder() {
    return DECODER;
  }

  /**
   * Create a new BinaryMessageDecoder instance for this class that uses the specified {@link SchemaStore}.
   * @param resolver a {@link SchemaStore} used to find schemas by fingerprint
   * @return a BinaryMessageDecoder instance for this class backed by the given SchemaStore
   */
  public static BinaryMessageDecoder<PushNotificationReceivedProperties> createDecoder(SchemaStore resolver) {
    // Use this when the bytes may come from a different schema version. The store maps a
    // fingerprint to its writer schema, and that schema is then resolved against SCHEMA$.
    // getDecoder() knows only SCHEMA$ itself.
    return new BinaryMessageDecoder<>(MODEL$, SCHEMA$, resolver);
  }

  /**
   * Serializes this PushNotificationReceivedProperties to a ByteBuffer.
   * @return a buffer holding the serialized data for this instance
   * @throws java.io.IOException if this instance could not be serialized
   */
  public java.nio.ByteBuffer toByteBuffer() throws java.io.IOException {
    return ENCODER.encode(this);
  }

  /**
   * Deserializes a PushNotificationReceivedProperties from a ByteBuffer.
   * @param b a byte buffer holding serialized data for an instance of this class
   * @return a PushNotificationReceivedProperties instance decoded from the given buffer
   * @throws java.io.IOException if the given bytes could not be deserialized into an instance of this class
   */
  public static PushNotificationReceivedProperties fromByteBuffer(
      java.nio.ByteBuffer b) throws java.io.IOException {
    // The buffer must start with the single-object header written by toByteBuffer. Raw Avro binary
    // from writeExternal has no header and will not decode here.
    return DECODER.decode(b);
  }

  /**
   * These public fields are the same storage that get/put reach by index and that the accessors
   * below use. Writing them directly skips any validation.
   */
  @Deprecated public java.lang.CharSequence event_id;
  @Deprecated public java.lang.CharSequence notification_id;
  @Deprecated public java.lang.CharSequence notification_title;
  @Deprecated public java.lang.CharSequence notification_message;
  @Deprecated public java.lang.CharSequence notification_image;

  /**
   * Default constructor.  Note that this does not initialize fields
   * to their default values from the schema.  If that is desired then
   * one should use <code>newBuilder()</code>.
   */
  public PushNotificationReceivedProperties() {}

  /**
   * All-args constructor.
   * @param event_id The new value for event_id
   * @param notification_id The new value for notification_id
   * @param notification_title The new value for notification_title
   * @param notification_message The new value for notification_message
   * @param notification_image The new value for notification_image
   */
  public PushNotificationReceivedProperties(java.lang.CharSequence event_id, java.lang.CharSequence notification_id, java.lang.CharSequence notification_title, java.lang.CharSequence notification_message, java.lang.CharSequence notification_image) {
    // Values are stored as given, with no validation. Unlike the builder, this accepts any
    // CharSequence, including null.
    this.event_id = event_id;
    this.notification_id = notification_id;
    this.notification_title = notification_title;
    this.notification_message = notification_message;
    this.notification_image = notification_image;
  }

  @Override
  public org.apache.avro.Schema getSchema() { return SCHEMA$; }

  // Used by DatumWriter.  Applications should not call.
  @Override
  public java.lang.Object get(int field$) {
    // Index must follow schema field order. Index 0 is event_id and index 4 is notification_image.
    switch (field$) {
    case 0: return event_id;
    case 1: return notification_id;
    case 2: return notification_title;
    case 3: return notification_message;
    case 4: return notification_image;
    // Any index outside 0 to 4 fails here rather than returning null.
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }

  // Used by DatumReader.  Applications should not call.
  @Override
  public void put(int field$, java.lang.Object value$) {
    // Values are cast to CharSequence without checks, so a non-string value fails with
    // ClassCastException. Strings read through this path may be org.apache.avro.util.Utf8 rather
    // than java.lang.String, so comparing them with String.equals can be false for equal text. Use
    // toString() first.
    switch (field$) {
    case 0: event_id = (java.lang.CharSequence)value$; break;
    case 1: notification_id = (java.lang.CharSequence)value$; break;
    case 2: notification_title = (java.lang.CharSequence)value$; break;
    case 3: notification_message = (java.lang.CharSequence)value$; break;
    case 4: notification_image = (java.lang.CharSequence)value$; break;
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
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
    // Record setters do no validation and do not track whether a field was set. Only the builder
    // keeps set flags.
    this.event_id = value;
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
   * Gets the value of the 'notification_title' field.
   * @return The value of the 'notification_title' field.
   */
  public java.lang.CharSequence getNotificationTitle() {
    return notification_title;
  }


  /**
   * Sets the value of the 'notification_title' field.
   * @param value the value to set.
   */
  public void setNotificationTitle(java.lang.CharSequence value) {
    this.notification_title = value;
  }

  /**
   * Gets the value of the 'notification_message' field.
   * @return The value of the 'notification_message' field.
   */
  public java.lang.CharSequence getNotificationMessage() {
    return notification_message;
  }


  /**
   * Sets the value of the 'notification_message' field.
   * @param value the value to set.
   */
  public void setNotificationMessage(java.lang.CharSequence value) {
    this.notification_message = value;
  }

  /**
   * Gets the value of the 'notification_image' field.
   * @return The value of the 'notification_image' field.
   */
  public java.lang.CharSequence getNotificationImage() {
    return notification_image;
  }


  /**
   * Sets the value of the 'notification_image' field.
   * @param value the value to set.
   */
  public void setNotificationImage(java.lang.CharSequence value) {
    this.notification_image = value;
  }

  /**
   * Creates a new PushNotificationReceivedProperties RecordBuilder.
   * @return A new PushNotificationReceivedProperties RecordBuilder
   */
  public static com.belvirex.tracker.events.PushNotificationReceivedProperties.Builder newBuilder() {
    // The builder validates each value as it is set and fills unset fields with schema defaults on
    // build().
    return new com.belvirex.tracker.events.PushNotificationReceivedProperties.Builder();
  }

  /**
   * Creates a new PushNotificationReceivedProperties RecordBuilder by copying an existing Builder.
   * @param other The existing builder to copy.
   * @return A new PushNotificationReceivedProperties RecordBuilder
   */
  public static com.belvirex.tracker.events.PushNotificationReceivedProperties.Builder newBuilder(com.belvirex.tracker.events.PushNotificationReceivedProperties.Builder other) {
    // The new builder starts from the other builder's values and flags, then marks every field as
    // set. See the copy constructor.
    return new com.belvirex.tracker.events.PushNotificationReceivedProperties.Builder(other);
  }

  /**
   * Creates a new PushNotificationReceivedProperties RecordBuilder by copying an existing PushNotificationReceivedProperties instance.
   * @param other The existing instance to copy.
   * @return A new PushNotificationReceivedProperties RecordBuilder
   */
  public static com.belvirex.tracker.events.PushNotificationReceivedProperties.Builder newBuilder(com.belvirex.tracker.events.PushNotificationReceivedProperties other) {
    return new com.belvirex.tracker.events.PushNotificationReceivedProperties.Builder(other);
  }

  /**
   * RecordBuilder for PushNotificationReceivedProperties instances.
   */
  public static class Builder extends org.apache.avro.specific.SpecificRecordBuilderBase<PushNotificationReceivedProperties>
    implements org.apache.avro.data.RecordBuilder<PushNotificationReceivedProperties> {

    private java.lang.CharSequence event_id;
    private java.lang.CharSequence notification_id;
    private java.lang.CharSequence notification_title;
    private java.lang.CharSequence notification_message;
    private java.lang.CharSequence notification_image;

    /** Creates a new Builder */
    private Builder() {
      super(SCHEMA$);
    }

    /**
     * Creates a Builder by copying an existing Builder.
     * @param other The existing Builder to copy.
     */
    private Builder(com.belvirex.tracker.events.PushNotificationReceivedProperties.Builder other) {
      // super(other) brings over the schema and data model before the per-field copies below.
      super(other);
      // Every field accepts null, so isValidValue passes for null too. After this copy, every flag
      // ends up true, even for fields the source builder never set. hasX() on the copy then
      // reports true.
      if (isValidValue(fields()[0], other.event_id)) {
        this.event_id = data().deepCopy(fields()[0].schema(), other.event_id);
        fieldSetFlags()[0] = true;
      }
      if (isValidValue(fields()[1], other.notification_id)) {
        this.notification_id = data().deepCopy(fields()[1].schema(), other.notification_id);
        fieldSetFlags()[1] = true;
      }
      if (isValidValue(fields()[2], other.notification_title)) {
        this.notification_title = data().deepCopy(fields()[2].schema(), other.notification_title);
        fieldSetFlags()[2] = true;
      }
      if (isValidValue(fields()[3], other.notification_message)) {
        this.notification_message = data().deepCopy(fields()[3].schema(), other.notification_message);
        fieldSetFlags()[3] = true;
      }
      if (isValidValue(fields()[4], other.notification_image)) {
        this.notification_image = data().deepCopy(fields()[4].schema(), other.notification_image);
        fieldSetFlags()[4] = true;
      }
    }

    /**
     * Creates a Builder by copying an existing PushNotificationReceivedProperties instance
     * @param other The existing instance to copy.
     */
    private Builder(com.belvirex.tracker.events.PushNotificationReceivedProperties other) {
      // Starts from an empty flag set for SCHEMA$. The flags are then set from the record's
      // fields.
      super(SCHEMA$);
      // Every field admits null, so all five checks pass and all five flags are set. A builder
      // made from a record therefore treats every field as explicitly set, and build() returns the
      // record's values rather than schema defaults.
      if (isValidValue(fields()[0], other.event_id)) {
        this.event_id = data().deepCopy(fields()[0].schema(), other.event_id);
        fieldSetFlags()[0] = true;
      }
      if (isValidValue(fields()[1], other.notification_id)) {
        this.notification_id = data().deepCopy(fields()[1].schema(), other.notification_id);
        fieldSetFlags()[1] = true;
      }
      if (isValidValue(fields()[2], other.notification_title)) {
        this.notification_title = data().deepCopy(fields()[2].schema(), other.notification_title);
        fieldSetFlags()[2] = true;
      }
      if (isValidValue(fields()[3], other.notification_message)) {
        this.notification_message = data().deepCopy(fields()[3].schema(), other.notification_message);
        fieldSetFlags()[3] = true;
      }
      if (isValidValue(fields()[4], other.notification_image)) {
        this.notification_image = data().deepCopy(fields()[4].schema(), other.notification_image);
        fieldSetFlags()[4] = true;
      }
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
    public com.belvirex.tracker.events.PushNotificationReceivedProperties.Builder setEventId(java.lang.CharSequence value) {
      // validate accepts null here because the field's union includes null. It rejects only values
      // the schema cannot hold.
      validate(fields()[0], value);
      this.event_id = value;
      fieldSetFlags()[0] = true;
      return this;
    }

    /**
      * Checks whether the 'event_id' field has been set.
      * @return True if the 'event_id' field has been set, false otherwise.
      */
    public boolean hasEventId() {
      return fieldSetFlags()[0];
    }


    /**
      * Clears the value of the 'event_id' field.
      * @return This builder.
      */
    public com.belvirex.tracker.events.PushNotificationReceivedProperties.Builder clearEventId() {
      // Clearing drops the flag as well as the value. build() then uses the schema default, which
      // is also null, but hasEventId() turns false.
      event_id = null;
      fieldSetFlags()[0] = false;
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
    public com.belvirex.tracker.events.PushNotificationReceivedProperties.Builder setNotificationId(java.lang.CharSequence value) {
      validate(fields()[1], value);
      this.notification_id = value;
      fieldSetFlags()[1] = true;
      return this;
    }

    /**
      * Checks whether the 'notification_id' field has been set.
      * @return True if the 'notification_id' field has been set, false otherwise.
      */
    public boolean hasNotificationId() {
      return fieldSetFlags()[1];
    }


    /**
      * Clears the value of the 'notification_id' field.
      * @return This builder.
      */
    public com.belvirex.tracker.events.PushNotificationReceivedProperties.Builder clearNotificationId() {
      notification_id = null;
      fieldSetFlags()[1] = false;
      return this;
    }

    /**
      * Gets the value of the 'notification_title' field.
      * @return The value.
      */
    public java.lang.CharSequence getNotificationTitle() {
      return notification_title;
    }


    /**
      * Sets the value of the 'notification_title' field.
      * @param value The value of 'notification_title'.
      * @return This builder.
      */
    public com.belvirex.tracker.events.PushNotificationReceivedProperties.Builder setNotificationTitle(java.lang.CharSequence value) {
      validate(fields()[2], value);
      this.notification_title = value;
      fieldSetFlags()[2] = true;
      return this;
    }

    /**
      * Checks whether the 'notification_title' field has been set.
      * @return True if the 'notification_title' field has been set, false otherwise.
      */
    public boolean hasNotificationTitle() {
      return fieldSetFlags()[2];
    }


    /**
      * Clears the value of the 'notification_title' field.
      * @return This builder.
      */
    public com.belvirex.tracker.events.PushNotificationReceivedProperties.Builder clearNotificationTitle() {
      notification_title = null;
      fieldSetFlags()[2] = false;
      return this;
    }

    /**
      * Gets the value of the 'notification_message' field.
      * @return The value.
      */
    public java.lang.CharSequence getNotificationMessage() {
      return notification_message;
    }


    /**
      * Sets the value of the 'notification_message' field.
      * @param value The value of 'notification_message'.
      * @return This builder.
      */
    public com.belvirex.tracker.events.PushNotificationReceivedProperties.Builder setNotificationMessage(java.lang.CharSequence value) {
      validate(fields()[3], value);
      this.notification_message = value;
      fieldSetFlags()[3] = true;
      return this;
    }

    /**
      * Checks whether the 'notification_message' field has been set.
      * @return True if the 'notification_message' field has been set, false otherwise.
      */
    public boolean hasNotificationMessage() {
      return fieldSetFlags()[3];
    }


    /**
      * Clears the value of the 'notification_message' field.
      * @return This builder.
      */
    public com.belvirex.tracker.events.PushNotificationReceivedProperties.Builder clearNotificationMessage() {
      notification_message = null;
      fieldSetFlags()[3] = false;
      return this;
    }

    /**
      * Gets the value of the 'notification_image' field.
      * @return The value.
      */
    public java.lang.CharSequence getNotificationImage() {
      return notification_image;
    }


    /**
      * Sets the value of the 'notification_image' field.
      * @param value The value of 'notification_image'.
      * @return This builder.
      */
    public com.belvirex.tracker.events.PushNotificationReceivedProperties.Builder setNotificationImage(java.lang.CharSequence value) {
      validate(fields()[4], value);
      this.notification_image = value;
      fieldSetFlags()[4] = true;
      return this;
    }

    /**
      * Checks whether the 'notification_image' field has been set.
      * @return True if the 'notification_image' field has been set, false otherwise.
      */
    public boolean hasNotificationImage() {
      return fieldSetFlags()[4];
    }


    /**
      * Clears the value of the 'notification_image' field.
      * @return This builder.
      */
    public com.belvirex.tracker.events.PushNotificationReceivedProperties.Builder clearNotificationImage() {
      notification_image = null;
      fieldSetFlags()[4] = false;
      return this;
    }

    @Override
    public PushNotificationReceivedProperties build() {
      try {
        // Each field takes the builder's value only if its flag is set, and otherwise takes the
        // schema default. For this schema the default is null in all five cases. An explicitly set
        // null and an unset field therefore produce the same record.
        PushNotificationReceivedProperties record = new PushNotificationReceivedProperties();
        record.event_id = fieldSetFlags()[0] ? this.event_id : (java.lang.CharSequence) defaultValue(fields()[0]);
        record.notification_id = fieldSetFlags()[1] ? this.notification_id : (java.lang.CharSequence) defaultValue(fields()[1]);
        record.notification_title = fieldSetFlags()[2] ? this.notification_title : (java.lang.CharSequence) defaultValue(fields()[2]);
        record.notification_message = fieldSetFlags()[3] ? this.notification_message : (java.lang.CharSequence) defaultValue(fields()[3]);
        record.notification_image = fieldSetFlags()[4] ? this.notification_image : (java.lang.CharSequence) defaultValue(fields()[4]);
        return record;
      } catch (java.lang.Exception e) {
        // Failures while resolving defaults are rethrown unchecked, so build() declares no checked
        // exception.
        throw new org.apache.avro.AvroRuntimeException(e);
      }
    }
  }

  @SuppressWarnings("unchecked")
  private static final org.apache.avro.io.DatumWriter<PushNotificationReceivedProperties>
    WRITER$ = (org.apache.avro.io.DatumWriter<PushNotificationReceivedProperties>)MODEL$.createDatumWriter(SCHEMA$);

  @Override public void writeExternal(java.io.ObjectOutput out)
    throws java.io.IOException {
    // Writes plain Avro binary of the five fields with no schema or fingerprint. readExternal must
    // use the same field order and types to read it back.
    WRITER$.write(this, SpecificData.getEncoder(out));
  }

  @SuppressWarnings("unchecked")
  private static final org.apache.avro.io.DatumReader<PushNotificationReceivedProperties>
    READER$ = (org.apache.avro.io.DatumReader<PushNotificationReceivedProperties>)MODEL$.createDatumReader(SCHEMA$);

  @Override public void readExternal(java.io.ObjectInput in)
    throws java.io.IOException {
    // Fills this instance in place in schema field order. A stream written with a different schema
    // layout misreads rather than being resolved.
    READER$.read(this, SpecificData.getDecoder(in));
  }

}
