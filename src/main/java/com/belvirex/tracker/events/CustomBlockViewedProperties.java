package com.belvirex.tracker.events;

import org.apache.avro.message.BinaryMessageDecoder;
import org.apache.avro.message.BinaryMessageEncoder;
import org.apache.avro.message.SchemaStore;
import org.apache.avro.specific.SpecificData;

@org.apache.avro.specific.AvroGenerated
public class CustomBlockViewedProperties extends org.apache.avro.specific.SpecificRecordBase implements org.apache.avro.specific.SpecificRecord {
  /**
   * Kept fixed so that Java-serialized instances remain readable across builds of this class.
   */
  private static final long serialVersionUID = -7384203706079903170L;
  /**
   * Field order here fixes the indices 0-3 used by get, put and the Builder's fieldSetFlags, so
   * all three must move together. Avro binary data carries no field names, so reordering, renaming
   * or retyping a field breaks data already written unless readers resolve it against the writer's
   * schema. Every field is a union with null listed first and a null default, so each value may be
   * absent.
   */
  public static final org.apache.avro.Schema SCHEMA$ = new org.apache.avro.Schema.Parser().parse("{\"type\":\"record\",\"name\":\"CustomBlockViewedProperties\",\"namespace\":\"com.belvirex.tracker.events\",\"fields\":[{\"name\":\"event_id\",\"type\":[\"null\",\"string\"],\"default\":null},{\"name\":\"custom_block_id\",\"type\":[\"null\",\"string\"],\"default\":null},{\"name\":\"custom_block_source_url\",\"type\":[\"null\",\"string\"],\"default\":null},{\"name\":\"custom_block_index\",\"type\":[\"null\",\"int\"],\"default\":null}]}");
  public static org.apache.avro.Schema getClassSchema() { return SCHEMA$; }

  /**
   * One data model backs the encoder, decoder, writer and reader, so all of them map records to
   * this class.
   */
  private static SpecificData MODEL$ = new SpecificData();

  /**
   * Single-object encoding: each message starts with a marker and the fingerprint of SCHEMA$. A
   * decoder can only read a message whose fingerprint it knows.
   */
  private static final BinaryMessageEncoder<CustomBlockViewedProperties> ENCODER =
      new BinaryMessageEncoder<CustomBlockViewedProperties>(MODEL$, SCHEMA$);

  /**
   * Shared decoder that knows only SCHEMA$. Bytes written under any other schema need a decoder
   * from createDecoder.
   */
  private static final BinaryMessageDecoder<CustomBlockViewedProperties> DECODER =
      new BinaryMessageDecoder<CustomBlockViewedProperties>(MODEL$, SCHEMA$);

  /**
   * Return the BinaryMessageDecoder instance used by this class.
   * @return the message decoder used by this class
   */
  public static BinaryMessageDecoder<CustomBlockViewedProperties> getDecoder() {
    return DECODER;
  }

  /**
   * Create a new BinaryMessageDecoder instance for this class that uses the specified {@link SchemaStore}.
   * @param resolver a {@link SchemaStore} used to find schemas by fingerprint
   * @return a BinaryMessageDecoder instance for this class backed by the given SchemaStore
   */
  public static BinaryMessageDecoder<CustomBlockViewedProperties> createDecoder(SchemaStore resolver) {
    // Returns a new decoder on each call. The resolver is asked for writer schemas by fingerprint,
    // so messages written with an older or newer schema can still be read into this class.
    return new BinaryMessageDecoder<CustomBlockViewedProperties>(MODEL$, SCHEMA$, resolver);
  }

  /**
   * Serializes this CustomBlockViewedProperties to a ByteBuffer.
   * @return a buffer holding the serialized data for this instance
   * @throws java.io.IOException if this instance could not be serialized
   */
  public java.nio.ByteBuffer toByteBuffer() throws java.io.IOException {
    return ENCODER.encode(this);
  }

  /**
   * Deserializes a CustomBlockViewedProperties from a ByteBuffer.
   * @param b a byte buffer holding serialized data for an instance of this class
   * @return a CustomBlockViewedProperties instance decoded from the given buffer
   * @throws java.io.IOException if the given bytes could not be deserialized into an instance of this class
   */
  public static CustomBlockViewedProperties fromByteBuffer(
      java.nio.ByteBuffer b) throws java.io.IOException {
    // The buffer must hold a single-object message, header included. A fingerprint the decoder
    // cannot resolve makes decoding fail.
    return DECODER.decode(b);
  }

  /**
   * The fields are public but deprecated; go through the accessors. Any of them may be null.
   */
  @Deprecated public java.lang.CharSequence event_id;
  @Deprecated public java.lang.CharSequence custom_block_id;
  @Deprecated public java.lang.CharSequence custom_block_source_url;
  /**
   * Integer rather than int, so null can mean "not sent".
   */
  @Deprecated public java.lang.Integer custom_block_index;

  /**
   * Default constructor.  Note that this does not initialize fields
   * to their default values from the schema.  If that is desired then
   * one should use <code>newBuilder()</code>.
   */
  public CustomBlockViewedProperties() {}

  /**
   * All-args constructor.
   * @param event_id The new value for event_id
   * @param custom_block_id The new value for custom_block_id
   * @param custom_block_source_url The new value for custom_block_source_url
   * @param custom_block_index The new value for custom_block_index
   */
  public CustomBlockViewedProperties(java.lang.CharSequence event_id, java.lang.CharSequence custom_block_id, java.lang.CharSequence custom_block_source_url, java.lang.Integer custom_block_index) {
    this.event_id = event_id;
    this.custom_block_id = custom_block_id;
    this.custom_block_source_url = custom_block_source_url;
    this.custom_block_index = custom_block_index;
  }

  public org.apache.avro.Schema getSchema() { return SCHEMA$; }
  // Used by DatumWriter.  Applications should not call.
  public java.lang.Object get(int field$) {
    // The index is the field's position in SCHEMA$. Anything outside 0-3 throws.
    switch (field$) {
    case 0: return event_id;
    case 1: return custom_block_id;
    case 2: return custom_block_source_url;
    case 3: return custom_block_index;
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }

  // Used by DatumReader.  Applications should not call.
  @SuppressWarnings(value="unchecked")
  public void put(int field$, java.lang.Object value$) {
    // The casts are unchecked: a value of the wrong type fails here with ClassCastException.
    // Decoded strings may arrive as Utf8 rather than String, which is why the fields are
    // CharSequence.
    switch (field$) {
    case 0: event_id = (java.lang.CharSequence)value$; break;
    case 1: custom_block_id = (java.lang.CharSequence)value$; break;
    case 2: custom_block_source_url = (java.lang.CharSequence)value$; break;
    case 3: custom_block_index = (java.lang.Integer)value$; break;
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }

  /**
   * Gets the value of the 'event_id' field.
   * @return The value of the 'event_id' field.
   */
  public java.lang.CharSequence getEventId() {
    // After decoding, this may be a Utf8 and not a String, so compare via toString() rather than
    // equals against a String.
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
   * Gets the value of the 'custom_block_id' field.
   * @return The value of the 'custom_block_id' field.
   */
  public java.lang.CharSequence getCustomBlockId() {
    return custom_block_id;
  }


  /**
   * Sets the value of the 'custom_block_id' field.
   * @param value the value to set.
   */
  public void setCustomBlockId(java.lang.CharSequence value) {
    this.custom_block_id = value;
  }

  /**
   * Gets the value of the 'custom_block_source_url' field.
   * @return The value of the 'custom_block_source_url' field.
   */
  public java.lang.CharSequence getCustomBlockSourceUrl() {
    return custom_block_source_url;
  }


  /**
   * Sets the value of the 'custom_block_source_url' field.
   * @param value the value to set.
   */
  public void setCustomBlockSourceUrl(java.lang.CharSequence value) {
    this.custom_block_source_url = value;
  }

  /**
   * Gets the value of the 'custom_block_index' field.
   * @return The value of the 'custom_block_index' field.
   */
  public java.lang.Integer getCustomBlockIndex() {
    return custom_block_index;
  }


  /**
   * Sets the value of the 'custom_block_index' field.
   * @param value the value to set.
   */
  public void setCustomBlockIndex(java.lang.Integer value) {
    this.custom_block_index = value;
  }

  /**
   * Creates a new CustomBlockViewedProperties RecordBuilder.
   * @return A new CustomBlockViewedProperties RecordBuilder
   */
  public static com.belvirex.tracker.events.CustomBlockViewedProperties.Builder newBuilder() {
    return new com.belvirex.tracker.events.CustomBlockViewedProperties.Builder();
  }

  /**
   * Creates a new CustomBlockViewedProperties RecordBuilder by copying an existing Builder.
   * @param other The existing builder to copy.
   * @return A new CustomBlockViewedProperties RecordBuilder
   */
  public static com.belvirex.tracker.events.CustomBlockViewedProperties.Builder newBuilder(com.belvirex.tracker.events.CustomBlockViewedProperties.Builder other) {
    return new com.belvirex.tracker.events.CustomBlockViewedProperties.Builder(other);
  }

  /**
   * Creates a new CustomBlockViewedProperties RecordBuilder by copying an existing CustomBlockViewedProperties instance.
   * @param other The existing instance to copy.
   * @return A new CustomBlockViewedProperties RecordBuilder
   */
  public static com.belvirex.tracker.events.CustomBlockViewedProperties.Builder newBuilder(com.belvirex.tracker.events.CustomBlockViewedProperties other) {
    return new com.belvirex.tracker.events.CustomBlockViewedProperties.Builder(other);
  }

  /**
   * RecordBuilder for CustomBlockViewedProperties instances.
   */
  public static class Builder extends org.apache.avro.specific.SpecificRecordBuilderBase<CustomBlockViewedProperties>
    implements org.apache.avro.data.RecordBuilder<CustomBlockViewedProperties> {

    private java.lang.CharSequence event_id;
    private java.lang.CharSequence custom_block_id;
    private java.lang.CharSequence custom_block_source_url;
    private java.lang.Integer custom_block_index;

    /** Creates a new Builder */
    private Builder() {
      super(SCHEMA$);
    }

    /**
     * Creates a Builder by copying an existing Builder.
     * @param other The existing Builder to copy.
     */
    private Builder(com.belvirex.tracker.events.CustomBlockViewedProperties.Builder other) {
      super(other);
      // Values are deep-copied so the new builder shares no mutable string (such as Utf8) with the
      // source builder.
      if (isValidValue(fields()[0], other.event_id)) {
        this.event_id = data().deepCopy(fields()[0].schema(), other.event_id);
        fieldSetFlags()[0] = true;
      }
      if (isValidValue(fields()[1], other.custom_block_id)) {
        this.custom_block_id = data().deepCopy(fields()[1].schema(), other.custom_block_id);
        fieldSetFlags()[1] = true;
      }
      if (isValidValue(fields()[2], other.custom_block_source_url)) {
        this.custom_block_source_url = data().deepCopy(fields()[2].schema(), other.custom_block_source_url);
        fieldSetFlags()[2] = true;
      }
      if (isValidValue(fields()[3], other.custom_block_index)) {
        this.custom_block_index = data().deepCopy(fields()[3].schema(), other.custom_block_index);
        fieldSetFlags()[3] = true;
      }
    }

    /**
     * Creates a Builder by copying an existing CustomBlockViewedProperties instance
     * @param other The existing instance to copy.
     */
    private Builder(com.belvirex.tracker.events.CustomBlockViewedProperties other) {
      // Null is valid for every field here, so all four flags end up true. build() then keeps the
      // copied values, nulls included, and does not fall back to defaults.
      super(SCHEMA$);
      if (isValidValue(fields()[0], other.event_id)) {
        this.event_id = data().deepCopy(fields()[0].schema(), other.event_id);
        fieldSetFlags()[0] = true;
      }
      if (isValidValue(fields()[1], other.custom_block_id)) {
        this.custom_block_id = data().deepCopy(fields()[1].schema(), other.custom_block_id);
        fieldSetFlags()[1] = true;
      }
      if (isValidValue(fields()[2], other.custom_block_source_url)) {
        this.custom_block_source_url = data().deepCopy(fields()[2].schema(), other.custom_block_source_url);
        fieldSetFlags()[2] = true;
      }
      if (isValidValue(fields()[3], other.custom_block_index)) {
        this.custom_block_index = data().deepCopy(fields()[3].schema(), other.custom_block_index);
        fieldSetFlags()[3] = true;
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
    public com.belvirex.tracker.events.CustomBlockViewedProperties.Builder setEventId(java.lang.CharSequence value) {
      // Null passes validation because the field's union includes null.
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
    public com.belvirex.tracker.events.CustomBlockViewedProperties.Builder clearEventId() {
      // Clearing differs from setting null only in hasEventId(). build() still gives null, because
      // that is the default.
      event_id = null;
      fieldSetFlags()[0] = false;
      return this;
    }

    /**
      * Gets the value of the 'custom_block_id' field.
      * @return The value.
      */
    public java.lang.CharSequence getCustomBlockId() {
      return custom_block_id;
    }


    /**
      * Sets the value of the 'custom_block_id' field.
      * @param value The value of 'custom_block_id'.
      * @return This builder.
      */
    public com.belvirex.tracker.events.CustomBlockViewedProperties.Builder setCustomBlockId(java.lang.CharSequence value) {
      validate(fields()[1], value);
      this.custom_block_id = value;
      fieldSetFlags()[1] = true;
      return this;
    }

    /**
      * Checks whether the 'custom_block_id' field has been set.
      * @return True if the 'custom_block_id' field has been set, false otherwise.
      */
    public boolean hasCustomBlockId() {
      return fieldSetFlags()[1];
    }


    /**
      * Clears the value of the 'custom_block_id' field.
      * @return This builder.
      */
    public com.belvirex.tracker.events.CustomBlockViewedProperties.Builder clearCustomBlockId() {
      custom_block_id = null;
      fieldSetFlags()[1] = false;
      return this;
    }

    /**
      * Gets the value of the 'custom_block_source_url' field.
      * @return The value.
      */
    public java.lang.CharSequence getCustomBlockSourceUrl() {
      return custom_block_source_url;
    }


    /**
      * Sets the value of the 'custom_block_source_url' field.
      * @param value The value of 'custom_block_source_url'.
      * @return This builder.
      */
    public com.belvirex.tracker.events.CustomBlockViewedProperties.Builder setCustomBlockSourceUrl(java.lang.CharSequence value) {
      validate(fields()[2], value);
      this.custom_block_source_url = value;
      fieldSetFlags()[2] = true;
      return this;
    }

    /**
      * Checks whether the 'custom_block_source_url' field has been set.
      * @return True if the 'custom_block_source_url' field has been set, false otherwise.
      */
    public boolean hasCustomBlockSourceUrl() {
      return fieldSetFlags()[2];
    }


    /**
      * Clears the value of the 'custom_block_source_url' field.
      * @return This builder.
      */
    public com.belvirex.tracker.events.CustomBlockViewedProperties.Builder clearCustomBlockSourceUrl() {
      custom_block_source_url = null;
      fieldSetFlags()[2] = false;
      return this;
    }

    /**
      * Gets the value of the 'custom_block_index' field.
      * @return The value.
      */
    public java.lang.Integer getCustomBlockIndex() {
      return custom_block_index;
    }


    /**
      * Sets the value of the 'custom_block_index' field.
      * @param value The value of 'custom_block_index'.
      * @return This builder.
      */
    public com.belvirex.tracker.events.CustomBlockViewedProperties.Builder setCustomBlockIndex(java.lang.Integer value) {
      validate(fields()[3], value);
      this.custom_block_index = value;
      fieldSetFlags()[3] = true;
      return this;
    }

    /**
      * Checks whether the 'custom_block_index' field has been set.
      * @return True if the 'custom_block_index' field has been set, false otherwise.
      */
    public boolean hasCustomBlockIndex() {
      return fieldSetFlags()[3];
    }


    /**
      * Clears the value of the 'custom_block_index' field.
      * @return This builder.
      */
    public com.belvirex.tracker.events.CustomBlockViewedProperties.Builder clearCustomBlockIndex() {
      custom_block_index = null;
      fieldSetFlags()[3] = false;
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public CustomBlockViewedProperties build() {
      try {
        CustomBlockViewedProperties record = new CustomBlockViewedProperties();
        // An unset field takes its schema default, which is null for every field. A builder with
        // nothing set therefore yields the same all-null record as the no-arg constructor.
        record.event_id = fieldSetFlags()[0] ? this.event_id : (java.lang.CharSequence) defaultValue(fields()[0]);
        record.custom_block_id = fieldSetFlags()[1] ? this.custom_block_id : (java.lang.CharSequence) defaultValue(fields()[1]);
        record.custom_block_source_url = fieldSetFlags()[2] ? this.custom_block_source_url : (java.lang.CharSequence) defaultValue(fields()[2]);
        record.custom_block_index = fieldSetFlags()[3] ? this.custom_block_index : (java.lang.Integer) defaultValue(fields()[3]);
        return record;
      } catch (Exception e) {
        // Checked failures from the default lookup are rethrown unchecked, so callers of build()
        // see only AvroRuntimeException.
        throw new org.apache.avro.AvroRuntimeException(e);
      }
    }
  }

  /**
   * Used only for Java serialization. It writes plain Avro binary without the single-object
   * header, so these bytes cannot go to fromByteBuffer.
   */
  @SuppressWarnings("unchecked")
  private static final org.apache.avro.io.DatumWriter<CustomBlockViewedProperties>
    WRITER$ = (org.apache.avro.io.DatumWriter<CustomBlockViewedProperties>)MODEL$.createDatumWriter(SCHEMA$);

  @Override public void writeExternal(java.io.ObjectOutput out)
    throws java.io.IOException {
    WRITER$.write(this, SpecificData.getEncoder(out));
  }

  @SuppressWarnings("unchecked")
  private static final org.apache.avro.io.DatumReader<CustomBlockViewedProperties>
    READER$ = (org.apache.avro.io.DatumReader<CustomBlockViewedProperties>)MODEL$.createDatumReader(SCHEMA$);

  @Override public void readExternal(java.io.ObjectInput in)
    throws java.io.IOException {
    // Reads into this instance and overwrites all four fields. The bytes must have been written
    // with exactly SCHEMA$, because reader and writer schema are the same here and nothing
    // resolves differences.
    READER$.read(this, SpecificData.getDecoder(in));
  }

}
