package net.selnomex.sbdrml.model.primitive;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;

import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link Internal}.
 * <p>
 * Use the factory method to create immutable instances:
 * {@code InternalVal.of()}.
 */
@ParametersAreNonnullByDefault
@CheckReturnValue
@Generated(from = "Internal", generator = "Immutables")
@Immutable
public final class InternalVal implements Internal {
  private final String name;
  private final String type;

  private InternalVal(
      String name,
      String type) {
    this.name = Objects.requireNonNull(name, "name");
    this.type = Objects.requireNonNull(type, "type");
  }

  private InternalVal(InternalVal original, String name, String type) {
    this.name = name;
    this.type = type;
  }

  @Override
  @JsonProperty("name")
  public String name() {
    return name;
  }

  @Override
  @JsonProperty("type")
  public String type() {
    return type;
  }

  public final InternalVal withName(String value) {
    String newValue = Objects.requireNonNull(value, "name");
    if (this.name.equals(newValue)) return this;
    return new InternalVal(this, newValue, this.type);
  }

  public final InternalVal withType(String value) {
    String newValue = Objects.requireNonNull(value, "type");
    if (this.type.equals(newValue)) return this;
    return new InternalVal(this, this.name, newValue);
  }

  /**
   * This instance is equal to all instances of {@code InternalVal} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof InternalVal
        && equalTo((InternalVal) another);
  }

  private boolean equalTo(InternalVal another) {
    return name.equals(another.name)
        && type.equals(another.type);
  }

  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + name.hashCode();
    h += (h << 5) + type.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper("Internal")
        .omitNullValues()
        .add("name", name)
        .add("type", type)
        .toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonTypeInfo(use=JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.NONE)
  @Generated(from = "Internal", generator = "Immutables")
  static final class Json implements Internal {
    @Nullable String name;
    @Nullable String type;
    @JsonProperty("name")
    public void setName(String name) {
      this.name = name;
    }
    @JsonProperty("type")
    public void setType(String type) {
      this.type = type;
    }

    @Override
    public String name() { throw new UnsupportedOperationException(); }
    @Override
    public String type() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static InternalVal fromJson(Json json) {
    InternalVal instance = InternalVal.of(json.name, json.type);
    return instance;
  }

  /**
   * Constructs a new immutable instance of Internal.
   * @param name The value for the {@code name} attribute
   * @param type The value for the {@code type} attribute
   * @return An immutable Internal instance
   */
  public static InternalVal of(String name, String type) {
    return new InternalVal(name, type);
  }

  /**
   * Creates an immutable copy of a {@link Internal} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable Internal instance
   */
  public static InternalVal copyOf(Internal instance) {
    if (instance instanceof InternalVal) {
      return (InternalVal) instance;
    }
    return InternalVal.of(instance.name(), instance.type());
  }
}
