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
 * Immutable implementation of {@link Behavior}.
 * <p>
 * Use the factory method to create immutable instances:
 * {@code BehaviorVal.of()}.
 */
@ParametersAreNonnullByDefault
@CheckReturnValue
@Generated(from = "Behavior", generator = "Immutables")
@Immutable
public final class BehaviorVal implements Behavior {
  private final String name;

  private BehaviorVal(
      String name) {
    this.name = Objects.requireNonNull(name, "name");
  }

  private BehaviorVal(BehaviorVal original, String name) {
    this.name = name;
  }

  @Override
  @JsonProperty("name")
  public String name() {
    return name;
  }

  public final BehaviorVal withName(String value) {
    String newValue = Objects.requireNonNull(value, "name");
    if (this.name.equals(newValue)) return this;
    return new BehaviorVal(this, newValue);
  }

  /**
   * This instance is equal to all instances of {@code BehaviorVal} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof BehaviorVal
        && equalTo((BehaviorVal) another);
  }

  private boolean equalTo(BehaviorVal another) {
    return name.equals(another.name);
  }

  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + name.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper("Behavior")
        .omitNullValues()
        .add("name", name)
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
  @Generated(from = "Behavior", generator = "Immutables")
  static final class Json implements Behavior {
    @Nullable String name;
    @JsonProperty("name")
    public void setName(String name) {
      this.name = name;
    }

    @Override
    public String name() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static BehaviorVal fromJson(Json json) {
    BehaviorVal instance = BehaviorVal.of(json.name);
    return instance;
  }

  /**
   * Constructs a new immutable instance of Behavior.
   * @param name The value for the {@code name} attribute
   * @return An immutable Behavior instance
   */
  public static BehaviorVal of(String name) {
    return new BehaviorVal(name);
  }

  /**
   * Creates an immutable copy of a {@link Behavior} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable Behavior instance
   */
  public static BehaviorVal copyOf(Behavior instance) {
    if (instance instanceof BehaviorVal) {
      return (BehaviorVal) instance;
    }
    return BehaviorVal.of(instance.name());
  }
}
