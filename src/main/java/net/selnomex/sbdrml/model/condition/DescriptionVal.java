package net.selnomex.sbdrml.model.condition;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.common.primitives.Booleans;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import net.selnomex.sbdrml.model.attr.NodeAttr;

import org.immutables.value.Generated;

@Generated(from = "Description", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class DescriptionVal implements Description {
  private final boolean or;
  private final String name;
  private final boolean function;
  private final @Nullable NodeAttr attribute;

  private DescriptionVal(boolean or, String name, boolean function) {
    this.or = or;
    this.name = Objects.requireNonNull(name, "name");
    this.function = function;
    this.attribute = null;
  }

  private DescriptionVal(
      boolean or,
      String name,
      boolean function,
      @Nullable NodeAttr attribute) {
    this.or = or;
    this.name = name;
    this.function = function;
    this.attribute = attribute;
  }

  /**
   * @return The value of the {@code or} attribute
   */
  @JsonProperty("or")
  @Override
  public boolean or() {
    return or;
  }

  /**
   * @return The value of the {@code name} attribute
   */
  @JsonProperty("name")
  @Override
  public String name() {
    return name;
  }

  /**
   * Is it a function?
   * @return The value of the {@code function} attribute
   */
  @JsonProperty("function")
  @Override
  public boolean function() {
    return function;
  }

  /**
   * @return The value of the {@code attribute} attribute
   */
  @JsonProperty("attribute")
  @Override
  public Optional<NodeAttr> attribute() {
    return Optional.ofNullable(attribute);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Description#or() or} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for or
   * @return A modified copy of the {@code this} object
   */
  public final DescriptionVal withOr(boolean value) {
    if (this.or == value) return this;
    return new DescriptionVal(value, this.name, this.function, this.attribute);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Description#name() name} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for name
   * @return A modified copy of the {@code this} object
   */
  public final DescriptionVal withName(String value) {
    String newValue = Objects.requireNonNull(value, "name");
    if (this.name.equals(newValue)) return this;
    return new DescriptionVal(this.or, newValue, this.function, this.attribute);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Description#function() function} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for function
   * @return A modified copy of the {@code this} object
   */
  public final DescriptionVal withFunction(boolean value) {
    if (this.function == value) return this;
    return new DescriptionVal(this.or, this.name, value, this.attribute);
  }

  /**
   * Copy the current immutable object by setting a present value for the optional {@link Description#attribute() attribute} attribute.
   * A shallow reference equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param value The value for attribute
   * @return A modified copy of {@code this} object
   */
  public final DescriptionVal withAttribute(NodeAttr value) {
    NodeAttr newValue = Objects.requireNonNull(value, "attribute");
    if (this.attribute == newValue) return this;
    return new DescriptionVal(this.or, this.name, this.function, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link Description#attribute() attribute} attribute.
   * A shallow reference equality check is used on unboxed value of present {@code attribute} to prevent copying of the same value by returning {@code this}.
   * @param optional A value for attribute
   * @return A modified copy of {@code this} object
   */
  public final DescriptionVal withAttribute(Optional<? extends NodeAttr> optional) {
    NodeAttr value = optional.orElse(null);
    if (this.attribute == value) return this;
    return new DescriptionVal(this.or, this.name, this.function, value);
  }

  /**
   * This instance is equal to all instances of {@code DescriptionVal} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof DescriptionVal
        && equalTo((DescriptionVal) another);
  }

  private boolean equalTo(DescriptionVal another) {
    return or == another.or
        && name.equals(another.name)
        && function == another.function
        && Objects.equals(attribute, another.attribute);
  }

  /**
   * Computes a hash code from attributes: {@code or}, {@code name}, {@code function}, {@code attribute}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Booleans.hashCode(or);
    h += (h << 5) + name.hashCode();
    h += (h << 5) + Booleans.hashCode(function);
    h += (h << 5) + Objects.hashCode(attribute);
    return h;
  }

  /**
   * Prints the immutable value {@code Description} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("Description")
        .omitNullValues()
        .add("or", or)
        .add("name", name)
        .add("function", function)
        .add("attribute", attribute)
        .toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   */
  @Deprecated
  @JsonDeserialize
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "Description", generator = "Immutables")
  static final class Json implements Description {
    boolean or;
    boolean orIsSet;
    @Nullable String name;
    boolean function;
    boolean functionIsSet;
    @Nullable Optional<NodeAttr> attribute = Optional.empty();
    @JsonProperty("or")
    public void setOr(boolean or) {
      this.or = or;
      this.orIsSet = true;
    }
    @JsonProperty("name")
    public void setName(String name) {
      this.name = name;
    }
    @JsonProperty("function")
    public void setFunction(boolean function) {
      this.function = function;
      this.functionIsSet = true;
    }
    @JsonProperty("attribute")
    public void setAttribute(Optional<NodeAttr> attribute) {
      this.attribute = attribute;
    }
    @Override
    public boolean or() { throw new UnsupportedOperationException(); }
    @Override
    public String name() { throw new UnsupportedOperationException(); }
    @Override
    public boolean function() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<NodeAttr> attribute() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method, for use by framework only
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static DescriptionVal fromJson(Json json) {
    Builder builder = builder();
    if (json.orIsSet) {
      builder.or(json.or);
    }
    if (json.name != null) {
      builder.name(json.name);
    }
    if (json.functionIsSet) {
      builder.function(json.function);
    }
    if (json.attribute != null) {
      builder.attribute(json.attribute);
    }
    return builder.build();
  }

  public static DescriptionVal of(boolean or, String name, boolean function) {
    return new DescriptionVal(or, name, function);
  }

  /**
   * Creates an immutable copy of a {@link Description} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable Description instance
   */
  public static DescriptionVal copyOf(Description instance) {
    if (instance instanceof DescriptionVal) {
      return (DescriptionVal) instance;
    }
    return DescriptionVal.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link DescriptionVal DescriptionVal}.
   * <pre>
   * DescriptionVal.builder()
   *    .or(boolean) // required {@link Description#or() or}
   *    .name(String) // required {@link Description#name() name}
   *    .function(boolean) // required {@link Description#function() function}
   *    .attribute(net.selnomex.sbdrml.model.attr.NodeAttr) // optional {@link Description#attribute() attribute}
   *    .build();
   * </pre>
   * @return A new DescriptionVal builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link DescriptionVal DescriptionVal}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "Description", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_OR = 0x1L;
    private static final long INIT_BIT_NAME = 0x2L;
    private static final long INIT_BIT_FUNCTION = 0x4L;
    private long initBits = 0x7L;

    private boolean or;
    private @Nullable String name;
    private boolean function;
    private @Nullable NodeAttr attribute;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code Condition} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(Condition instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code Description} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(Description instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    private void from(Object object) {
      long bits = 0;
      if (object instanceof Condition) {
        Condition instance = (Condition) object;
        if ((bits & 0x1L) == 0) {
          or(instance.or());
          bits |= 0x1L;
        }
        Optional<NodeAttr> attributeOptional = instance.attribute();
        if (attributeOptional.isPresent()) {
          attribute(attributeOptional);
        }
      }
      if (object instanceof Description) {
        Description instance = (Description) object;
        name(instance.name());
        if ((bits & 0x1L) == 0) {
          or(instance.or());
          bits |= 0x1L;
        }
        function(instance.function());
      }
    }

    /**
     * Initializes the value for the {@link Description#or() or} attribute.
     * @param or The value for or 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("or")
    @CanIgnoreReturnValue 
    public final Builder or(boolean or) {
      this.or = or;
      initBits &= ~INIT_BIT_OR;
      return this;
    }

    /**
     * Initializes the value for the {@link Description#name() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("name")
    @CanIgnoreReturnValue 
    public final Builder name(String name) {
      this.name = Objects.requireNonNull(name, "name");
      initBits &= ~INIT_BIT_NAME;
      return this;
    }

    /**
     * Initializes the value for the {@link Description#function() function} attribute.
     * @param function The value for function 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("function")
    @CanIgnoreReturnValue 
    public final Builder function(boolean function) {
      this.function = function;
      initBits &= ~INIT_BIT_FUNCTION;
      return this;
    }

    /**
     * Initializes the optional value {@link Description#attribute() attribute} to attribute.
     * @param attribute The value for attribute
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder attribute(NodeAttr attribute) {
      this.attribute = Objects.requireNonNull(attribute, "attribute");
      return this;
    }

    /**
     * Initializes the optional value {@link Description#attribute() attribute} to attribute.
     * @param attribute The value for attribute
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("attribute")
    @CanIgnoreReturnValue 
    public final Builder attribute(Optional<? extends NodeAttr> attribute) {
      this.attribute = attribute.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link DescriptionVal DescriptionVal}.
     * @return An immutable instance of Description
     * @throws IllegalStateException if any required attributes are missing
     */
    public DescriptionVal build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new DescriptionVal(or, name, function, attribute);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_OR) != 0) attributes.add("or");
      if ((initBits & INIT_BIT_NAME) != 0) attributes.add("name");
      if ((initBits & INIT_BIT_FUNCTION) != 0) attributes.add("function");
      return "Cannot build Description, some of required attributes are not set " + attributes;
    }
  }
}
