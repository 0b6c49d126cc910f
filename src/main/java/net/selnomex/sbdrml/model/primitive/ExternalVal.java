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
 * Immutable implementation of {@link External}.
 * <p>
 * Use the factory method to create immutable instances:
 * {@code ExternalVal.of()}.
 */
@ParametersAreNonnullByDefault
@CheckReturnValue
@Generated(from = "External", generator = "Immutables")
@Immutable
public final class ExternalVal implements External {
  private final String name;
  private final String type;

  private ExternalVal(
      String name,
      String type) {
    this.name = Objects.requireNonNull(name, "name");
    this.type = Objects.requireNonNull(type, "type");
  }

  private ExternalVal(ExternalVal original, String name, String type) {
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

  public final ExternalVal withName(String value) {
    String newValue = Objects.requireNonNull(value, "name");
    if (this.name.equals(newValue)) return this;
    return new ExternalVal(this, newValue, this.type);
  }

  public final ExternalVal withType(String value) {
    String newValue = Objects.requireNonNull(value, "type");
    if (this.type.equals(newValue)) return this;
    return new ExternalVal(this, this.name, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ExternalVal} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ExternalVal
        && equalTo((ExternalVal) another);
  }

  private boolean equalTo(ExternalVal another) {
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
    return MoreObjects.toStringHelper("External")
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
  @Generated(from = "External", generator = "Immutables")
  static final class Json implements External {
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
  static ExternalVal fromJson(Json json) {
    ExternalVal instance = ExternalVal.of(json.name, json.type);
    return instance;
  }

  /**
   * Constructs a new immutable instance of External.
   * @param name The value for the {@code name} attribute
   * @param type The value for the {@code type} attribute
   * @return An immutable External instance
   */
  public static ExternalVal of(String name, String type) {
    return new ExternalVal(name, type);
  }

  /**
   * Creates an immutable copy of a {@link External} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable External instance
   */
  public static ExternalVal copyOf(External instance) {
    if (instance instanceof ExternalVal) {
      return (ExternalVal) instance;
    }
    return ExternalVal.of(instance.name(), instance.type());
  }
}
