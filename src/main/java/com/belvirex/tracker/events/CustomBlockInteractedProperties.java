package com.belvirex.tracker.events;

import org.apache.avro.message.BinaryMessageDecoder;
import org.apache.avro.message.BinaryMessageEncoder;
import org.apache.avro.message.SchemaStore;
import org.apache.avro.specific.SpecificData;

@org.apache.avro.specific.AvroGenerated
public class CustomBlockInteractedProperties extends org.apache.avro.specific.SpecificRecordBase implements org.apache.avro.specific.SpecificRecord {
  private static final long serialVersionUID = 8236034340960490886L;
  /**
   * Each field is a union of null and one type with default null, so every field is optional and a
   * record with all nulls is valid. The order of the fields gives the indexes 0 to 4 used by get,
   * put, fields() and fieldSetFlags(), so reordering fields here means renumbering every switch
   * and array index below.
   */
  public static final org.apache.avro.Schema SCHEMA$ = new org.apache.avro.Schema.Parser().parse("{\"type\":\"record\",\"name\":\"CustomBlockInteractedProperties\",\"namespace\":\"com.belvirex.tracker.events\",\"fields\":[{\"name\":\"event_id\",\"type\":[\"null\",\"string\"],\"default\":null},{\"name\":\"custom_block_id\",\"type\":[\"null\",\"string\"],\"default\":null},{\"name\":\"custom_block_index\",\"type\":[\"null\",\"int\"],\"default\":null},{\"name\":\"custom_block_source_url\",\"type\":[\"null\",\"string\"],\"default\":null},{\"name\":\"custom_block_interaction_type\",\"type\":[\"null\",{\"type\":\"enum\",\"name\":\"CustomBlockInteractionType\",\"symbols\":[\"add_to_cart\",\"product_viewed\",\"collection_viewed\"]}],\"default\":null}]}");
  public static org.apache.avro.Schema getClassSchema() { return SCHEMA$; }

  /**
   * One model instance backs the encoder, the decoders, WRITER$ and READER$, so all of them read
   * and write with the same rules.
   */
  private static SpecificData MODEL$ = new SpecificData();

  /**
   * Encoder and decoder use Avro single-object encoding. The header carries the fingerprint of
   * SCHEMA$, so the bytes are not plain Avro binary.
   */
  private static final BinaryMessageEncoder<CustomBlockInteractedProperties> ENCODER =
      new BinaryMessageEncoder<>(MODEL$, SCHEMA$);

  private static final BinaryMessageDecoder<CustomBlockInteractedProperties> DECODER =
      new BinaryMessageDecoder<>(MODEL$, SCHEMA$);

  /**
   * Return the BinaryMessageDecoder instance used by this class.
   * @return the message decoder used by this class
   */
  public static BinaryMessageDecoder<CustomBlockInteractedProperties> getDecoder() {
    return DECODER;
  }

  /**
   * Create a new BinaryMessageDecoder instance for this class that uses the specified {@link SchemaStore}.
   * @param resolver a {@link SchemaStore} used to find schemas by fingerprint
   * @return a BinaryMessageDecoder instance for this class backed by the given SchemaStore
   */
  public static BinaryMessageDecoder<CustomBlockInteractedProperties> createDecoder(SchemaStore resolver) {
    // With a SchemaStore, messages written with other schema versions can be decoded if the store
    // resolves their fingerprint. DECODER itself knows only SCHEMA$.
    return new BinaryMessageDecoder<>(MODEL$, SCHEMA$, resolver);
  }

  /**
   * Serializes this CustomBlockInteractedProperties to a ByteBuffer.
   * @return a buffer holding the serialized data for this instance
   * @throws java.io.IOException if this instance could not be serialized
   */
  public java.nio.ByteBuffer toByteBuffer() throws java.io.IOException {
    return ENCODER.encode(this);
  }

  /**
   * Deserializes a CustomBlockInteractedProperties from a ByteBuffer.
   * @param b a byte buffer holding serialized data for an instance of this class
   * @return a CustomBlockInteractedProperties instance decoded from the given buffer
   * @throws java.io.IOException if the given bytes could not be deserialized into an instance of this class
   */
  public static CustomBlockInteractedProperties fromByteBuffer(
      java.nio.ByteBuffer b) throws java.io.IOException {
    // Fails with an IOException when the buffer's header or fingerprint does not match a schema
    // this decoder knows.
    return DECODER.decode(b);
  }

  /**
   * Public fields bypass the validation done by the Builder setters. Any of them may hold null,
   * because the schema allows null for each.
   */
  @Deprecated public java.lang.CharSequence event_id;
  @Deprecated public java.lang.CharSequence custom_block_id;
  @Deprecated public java.lang.Integer custom_block_index;
  @Deprecated public java.lang.CharSequence custom_block_source_url;
  @Deprecated public com.belvirex.tracker.events.CustomBlockInteractionType custom_block_interaction_type;

  /**
   * Default constructor.  Note that this does not initialize fields
   * to their default values from the schema.  If that is desired then
   * one should use <code>newBuilder()</code>.
   */
  public CustomBlockInteractedProperties() {}

  /**
   * All-args constructor.
   * @param event_id The new value for event_id
   * @param custom_block_id The new value for custom_block_id
   * @param custom_block_index The new value for custom_block_index
   * @param custom_block_source_url The new value for custom_block_source_url
   * @param custom_block_interaction_type The new value for custom_block_interaction_type
   */
  public CustomBlockInteractedProperties(java.lang.CharSequence event_id, java.lang.CharSequence custom_block_id, java.lang.Integer custom_block_index, java.lang.CharSequence custom_block_source_url, com.belvirex.tracker.events.CustomBlockInteractionType custom_block_interaction_type) {
    // No validation happens here. Any value, including null, is stored as given.
    this.event_id = event_id;
    this.custom_block_id = custom_block_id;
    this.custom_block_index = custom_block_index;
    this.custom_block_source_url = custom_block_source_url;
    this.custom_block_interaction_type = custom_block_interaction_type;
  }

  @Override public org.apache.avro.Schema getSchema() { return SCHEMA$; }
  // Used by DatumWriter.  Applications should not call.
  @Override
  public java.lang.Object get(int field$) {
    // Indexes follow the schema field order. Any index outside 0 to 4 throws AvroRuntimeException.
    switch (field$) {
    case 0: return event_id;
    case 1: return custom_block_id;
    case 2: return custom_block_index;
    case 3: return custom_block_source_url;
    case 4: return custom_block_interaction_type;
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }

  // Used by DatumReader.  Applications should not call.
  @Override
  @SuppressWarnings(value="unchecked")
  public void put(int field$, java.lang.Object value$) {
    switch (field$) {
    // Readers usually give strings as org.apache.avro.util.Utf8 rather than String, so string
    // fields are typed CharSequence. Compare them with toString(), not equals against a String.
    case 0: event_id = (java.lang.CharSequence)value$; break;
    case 1: custom_block_id = (java.lang.CharSequence)value$; break;
    // A value of the wrong type fails here with ClassCastException, after the fields before it
    // have already been set.
    case 2: custom_block_index = (java.lang.Integer)value$; break;
    case 3: custom_block_source_url = (java.lang.CharSequence)value$; break;
    case 4: custom_block_interaction_type = (com.belvirex.tracker.events.CustomBlockInteractionType)value$; break;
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
   * Gets the value of the 'custom_block_interaction_type' field.
   * @return The value of the 'custom_block_interaction_type' field.
   */
  public com.belvirex.tracker.events.CustomBlockInteractionType getCustomBlockInteractionType() {
    return custom_block_interaction_type;
  }


  /**
   * Sets the value of the 'custom_block_interaction_type' field.
   * @param value the value to set.
   */
  public void setCustomBlockInteractionType(com.belvirex.tracker.events.CustomBlockInteractionType value) {
    this.custom_block_interaction_type = value;
  }

  /**
   * Creates a new CustomBlockInteractedProperties RecordBuilder.
   * @return A new CustomBlockInteractedProperties RecordBuilder
   */
  public static com.belvirex.tracker.events.CustomBlockInteractedProperties.Builder newBuilder() {
    return new com.belvirex.tracker.events.CustomBlockInteractedProperties.Builder();
  }

  /**
   * Creates a new CustomBlockInteractedProperties RecordBuilder by copying an existing Builder.
   * @param other The existing builder to copy.
   * @return A new CustomBlockInteractedProperties RecordBuilder
   */
  public static com.belvirex.tracker.events.CustomBlockInteractedProperties.Builder newBuilder(com.belvirex.tracker.events.CustomBlockInteractedProperties.Builder other) {
    return new com.belvirex.tracker.events.CustomBlockInteractedProperties.Builder(other);
  }

  /**
   * Creates a new CustomBlockInteractedProperties RecordBuilder by copying an existing CustomBlockInteractedProperties instance.
   * @param other The existing instance to copy.
   * @return A new CustomBlockInteractedProperties RecordBuilder
   */
  public static com.belvirex.tracker.events.CustomBlockInteractedProperties.Builder newBuilder(com.belvirex.tracker.events.CustomBlockInteractedProperties other) {
    return new com.belvirex.tracker.events.CustomBlockInteractedProperties.Builder(other);
  }

  /**
   * RecordBuilder for CustomBlockInteractedProperties instances.
   */
  public static class Builder extends org.apache.avro.specific.SpecificRecordBuilderBase<CustomBlockInteractedProperties>
    implements org.apache.avro.data.RecordBuilder<CustomBlockInteractedProperties> {

    private java.lang.CharSequence event_id;
    private java.lang.CharSequence custom_block_id;
    private java.lang.Integer custom_block_index;
    private java.lang.CharSequence custom_block_source_url;
    private com.belvirex.tracker.events.CustomBlockInteractionType custom_block_interaction_type;

    /** Creates a new Builder */
    private Builder() {
      super(SCHEMA$);
    }

    /**
     * Creates a Builder by copying an existing Builder.
     * @param other The existing Builder to copy.
     */
    private Builder(com.belvirex.tracker.events.CustomBlockInteractedProperties.Builder other) {
      // super(other) copies the flag array before the fields are copied below.
      super(other);
      // The constructor copies only values that fit the field schema. Because every field allows
      // null, an unset null field also passes, so a copied builder ends up with all five flags
      // set. deepCopy keeps the two builders from sharing mutable values.
      if (isValidValue(fields()[0], other.event_id)) {
        this.event_id = data().deepCopy(fields()[0].schema(), other.event_id);
        fieldSetFlags()[0] = true;
      }
      if (isValidValue(fields()[1], other.custom_block_id)) {
        this.custom_block_id = data().deepCopy(fields()[1].schema(), other.custom_block_id);
        fieldSetFlags()[1] = true;
      }
      if (isValidValue(fields()[2], other.custom_block_index)) {
        this.custom_block_index = data().deepCopy(fields()[2].schema(), other.custom_block_index);
        fieldSetFlags()[2] = true;
      }
      if (isValidValue(fields()[3], other.custom_block_source_url)) {
        this.custom_block_source_url = data().deepCopy(fields()[3].schema(), other.custom_block_source_url);
        fieldSetFlags()[3] = true;
      }
      if (isValidValue(fields()[4], other.custom_block_interaction_type)) {
        this.custom_block_interaction_type = data().deepCopy(fields()[4].schema(), other.custom_block_interaction_type);
        fieldSetFlags()[4] = true;
      }
    }

    /**
     * Creates a Builder by copying an existing CustomBlockInteractedProperties instance
     * @param other The existing instance to copy.
     */
    private Builder(com.belvirex.tracker.events.CustomBlockInteractedProperties other) {
      // Copying from a record always passes the checks, because every field is nullable. As a
      // result, all flags are set and build() never falls back to defaults for this builder.
      super(SCHEMA$);
      if (isValidValue(fields()[0], other.event_id)) {
        this.event_id = data().deepCopy(fields()[0].schema(), other.event_id);
        fieldSetFlags()[0] = true;
      }
      if (isValidValue(fields()[1], other.custom_block_id)) {
        this.custom_block_id = data().deepCopy(fields()[1].schema(), other.custom_block_id);
        fieldSetFlags()[1] = true;
      }
      if (isValidValue(fields()[2], other.custom_block_index)) {
        this.custom_block_index = data().deepCopy(fields()[2].schema(), other.custom_block_index);
        fieldSetFlags()[2] = true;
      }
      if (isValidValue(fields()[3], other.custom_block_source_url)) {
        this.custom_block_source_url = data().deepCopy(fields()[3].schema(), other.custom_block_source_url);
        fieldSetFlags()[3] = true;
      }
      if (isValidValue(fields()[4], other.custom_block_interaction_type)) {
        this.custom_block_interaction_type = data().deepCopy(fields()[4].schema(), other.custom_block_interaction_type);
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
    public com.belvirex.tracker.events.CustomBlockInteractedProperties.Builder setEventId(java.lang.CharSequence value) {
      // validate throws AvroRuntimeException for a value the field schema rejects. null is
      // accepted because each field is a null union. The field and flag change only after
      // validation succeeds.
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
    public com.belvirex.tracker.events.CustomBlockInteractedProperties.Builder clearEventId() {
      // Clearing resets the flag, so build() uses the schema default (null) instead of the stored
      // value.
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
    public com.belvirex.tracker.events.CustomBlockInteractedProperties.Builder setCustomBlockId(java.lang.CharSequence value) {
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
    public com.belvirex.tracker.events.CustomBlockInteractedProperties.Builder clearCustomBlockId() {
      custom_block_id = null;
      fieldSetFlags()[1] = false;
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
    public com.belvirex.tracker.events.CustomBlockInteractedProperties.Builder setCustomBlockIndex(java.lang.Integer value) {
      validate(fields()[2], value);
      this.custom_block_index = value;
      fieldSetFlags()[2] = true;
      return this;
    }

    /**
      * Checks whether the 'custom_block_index' field has been set.
      * @return True if the 'custom_block_index' field has been set, false otherwise.
      */
    public boolean hasCustomBlockIndex() {
      return fieldSetFlags()[2];
    }


    /**
      * Clears the value of the 'custom_block_index' field.
      * @return This builder.
      */
    public com.belvirex.tracker.events.CustomBlockInteractedProperties.Builder clearCustomBlockIndex() {
      custom_block_index = null;
      fieldSetFlags()[2] = false;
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
    public com.belvirex.tracker.events.CustomBlockInteractedProperties.Builder setCustomBlockSourceUrl(java.lang.CharSequence value) {
      validate(fields()[3], value);
      this.custom_block_source_url = value;
      fieldSetFlags()[3] = true;
      return this;
    }

    /**
      * Checks whether the 'custom_block_source_url' field has been set.
      * @return True if the 'custom_block_source_url' field has been set, false otherwise.
      */
    public boolean hasCustomBlockSourceUrl() {
      return fieldSetFlags()[3];
    }


    /**
      * Clears the value of the 'custom_block_source_url' field.
      * @return This builder.
      */
    public com.belvirex.tracker.events.CustomBlockInteractedProperties.Builder clearCustomBlockSourceUrl() {
      custom_block_source_url = null;
      fieldSetFlags()[3] = false;
      return this;
    }

    /**
      * Gets the value of the 'custom_block_interaction_type' field.
      * @return The value.
      */
    public com.belvirex.tracker.events.CustomBlockInteractionType getCustomBlockInteractionType() {
      return custom_block_interaction_type;
    }


    /**
      * Sets the value of the 'custom_block_interaction_type' field.
      * @param value The value of 'custom_block_interaction_type'.
      * @return This builder.
      */
    public com.belvirex.tracker.events.CustomBlockInteractedProperties.Builder setCustomBlockInteractionType(com.belvirex.tracker.events.CustomBlockInteractionType value) {
      validate(fields()[4], value);
      this.custom_block_interaction_type = value;
      fieldSetFlags()[4] = true;
      return this;
    }

    /**
      * Checks whether the 'custom_block_interaction_type' field has been set.
      * @return True if the 'custom_block_interaction_type' field has been set, false otherwise.
      */
    public boolean hasCustomBlockInteractionType() {
      return fieldSetFlags()[4];
    }


    /**
      * Clears the value of the 'custom_block_interaction_type' field.
      * @return This builder.
      */
    public com.belvirex.tracker.events.CustomBlockInteractedProperties.Builder clearCustomBlockInteractionType() {
      custom_block_interaction_type = null;
      fieldSetFlags()[4] = false;
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public CustomBlockInteractedProperties build() {
      try {
        CustomBlockInteractedProperties record = new CustomBlockInteractedProperties();
        // Unset fields take the schema default, which is null for every field in SCHEMA$. If the
        // default cannot be produced, the exception is wrapped below.
        record.event_id = fieldSetFlags()[0] ? this.event_id : (java.lang.CharSequence) defaultValue(fields()[0]);
        record.custom_block_id = fieldSetFlags()[1] ? this.custom_block_id : (java.lang.CharSequence) defaultValue(fields()[1]);
        record.custom_block_index = fieldSetFlags()[2] ? this.custom_block_index : (java.lang.Integer) defaultValue(fields()[2]);
        record.custom_block_source_url = fieldSetFlags()[3] ? this.custom_block_source_url : (java.lang.CharSequence) defaultValue(fields()[3]);
        record.custom_block_interaction_type = fieldSetFlags()[4] ? this.custom_block_interaction_type : (com.belvirex.tracker.events.CustomBlockInteractionType) defaultValue(fields()[4]);
        return record;
      } catch (java.lang.Exception e) {
        // Every failure inside build() reaches callers as an unchecked AvroRuntimeException.
        throw new org.apache.avro.AvroRuntimeException(e);
      }
    }
  }

  /**
   * Used for Java serialization through writeExternal. It writes raw Avro binary with no schema
   * header, so the reader must use exactly SCHEMA$.
   */
  @SuppressWarnings("unchecked")
  private static final org.apache.avro.io.DatumWriter<CustomBlockInteractedProperties>
    WRITER$ = (org.apache.avro.io.DatumWriter<CustomBlockInteractedProperties>)MODEL$.createDatumWriter(SCHEMA$);

  @Override public void writeExternal(java.io.ObjectOutput out)
    throws java.io.IOException {
    WRITER$.write(this, SpecificData.getEncoder(out));
  }

  @SuppressWarnings("unchecked")
  private static final org.apache.avro.io.DatumReader<CustomBlockInteractedProperties>
    READER$ = (org.apache.avro.io.DatumReader<CustomBlockInteractedProperties>)MODEL$.createDatumReader(SCHEMA$);

  /**
   * Fills this existing instance in place, replacing every field from the stream.
   */
  @Override public void readExternal(java.io.ObjectInput in)
    throws java.io.IOException {
    READER$.read(this, SpecificData.getDecoder(in));
  }

}
