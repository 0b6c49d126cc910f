package net.selnomex.sbdrml.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import net.selnomex.sbdrml.model.attr.InlineStyle;
import net.selnomex.sbdrml.model.attr.NodeAttr;
import net.selnomex.sbdrml.model.primitive.Primitive;

import org.immutables.value.Generated;

/**
 * Immutable flat representation of a document.
 */
@SuppressWarnings("DeprecatedIsStillUsed")
@ParametersAreNonnullByDefault
@CheckReturnValue
@Generated(from = "FlatDocument", generator = "Immutables")
@Immutable
public final class FlatDocumentRepr implements FlatDocument {
  private final ZonedDateTime modified;
  private final String background;
  private final InlineStyle primitiveStyle;
  private final InlineStyle relationStyle;
  private final ImmutableList<Elem<? extends Primitive, NodeAttr>> primitives;
  private final ImmutableList<FlatDocument.Edge> relations;
  private final @Nullable String lastSaveLocation;
  private final @Nullable String lastExportLocation;

  private FlatDocumentRepr(
      ZonedDateTime modified,
      String background,
      InlineStyle primitiveStyle,
      InlineStyle relationStyle,
      @Nullable String lastSaveLocation,
      @Nullable String lastExportLocation) {
    this.modified = Objects.requireNonNull(modified, "modified");
    this.background = Objects.requireNonNull(background, "background");
    this.primitiveStyle = Objects.requireNonNull(primitiveStyle, "primitiveStyle");
    this.relationStyle = Objects.requireNonNull(relationStyle, "relationStyle");
    this.lastSaveLocation = lastSaveLocation;
    this.lastExportLocation = lastExportLocation;
    this.primitives = ImmutableList.of();
    this.relations = ImmutableList.of();
  }

  private FlatDocumentRepr(
      ZonedDateTime modified,
      String background,
      InlineStyle primitiveStyle,
      InlineStyle relationStyle,
      ImmutableList<Elem<? extends Primitive, NodeAttr>> primitives,
      ImmutableList<FlatDocument.Edge> relations,
      @Nullable String lastSaveLocation,
      @Nullable String lastExportLocation) {
    this.modified = modified;
    this.background = background;
    this.primitiveStyle = primitiveStyle;
    this.relationStyle = relationStyle;
    this.primitives = primitives;
    this.relations = relations;
    this.lastSaveLocation = lastSaveLocation;
    this.lastExportLocation = lastExportLocation;
  }
  /**
   * @return The value of the {@code modified} attribute
   */
  @JsonProperty("modified")
  @Override
  public ZonedDateTime modified() {
    return modified;
  }

  /**
   * @return The value of the {@code background} attribute
   */
  @JsonProperty("background")
  @Override
  public String background() {
    return background;
  }

  /**
   * @return The value of the {@code primitiveStyle} attribute
   */
  @JsonProperty("primitiveStyle")
  @Override
  public InlineStyle primitiveStyle() {
    return primitiveStyle;
  }

  /**
   * @return The value of the {@code relationStyle} attribute
   */
  @JsonProperty("relationStyle")
  @Override
  public InlineStyle relationStyle() {
    return relationStyle;
  }

  /**
   * @return The value of the {@code primitives} attribute
   */
  @JsonProperty("primitives")
  @Override
  public ImmutableList<Elem<? extends Primitive, NodeAttr>> primitives() {
    return primitives;
  }

  /**
   * @return The value of the {@code relations} attribute
   */
  @JsonProperty("relations")
  @Override
  public ImmutableList<FlatDocument.Edge> relations() {
    return relations;
  }

  /**
   * @return The value of the {@code lastSaveLocation} attribute
   */
  @JsonProperty("lastSaveLocation")
  @Override
  public @Nullable String lastSaveLocation() {
    return lastSaveLocation;
  }

  /**
   * @return The value of the {@code lastExportLocation} attribute
   */
  @JsonProperty("lastExportLocation")
  @Override
  public @Nullable String lastExportLocation() {
    return lastExportLocation;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link
   * FlatDocument#modified() modified} attribute. A shallow reference equality check is used to
   * prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for modified
   * @return A modified copy of the {@code this} object
   */
  public final FlatDocumentRepr withModified(ZonedDateTime value) {
    if (this.modified == value) return this;
    ZonedDateTime newValue = Objects.requireNonNull(value, "modified");
    return new FlatDocumentRepr(
        newValue,
        this.background,
        this.primitiveStyle,
        this.relationStyle,
        this.primitives,
        this.relations,
        this.lastSaveLocation,
        this.lastExportLocation);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link
   * FlatDocument#background() background} attribute. A value equality check is used to prevent
   * copying of the same value by returning {@code this}.
   *
   * @param value A new value for background
   * @return A modified copy of the {@code this} object
   */
  public final FlatDocumentRepr withBackground(String value) {
    String newValue = Objects.requireNonNull(value, "background");
    if (this.background.equals(newValue)) return this;
    return new FlatDocumentRepr(
        this.modified,
        newValue,
        this.primitiveStyle,
        this.relationStyle,
        this.primitives,
        this.relations,
        this.lastSaveLocation,
        this.lastExportLocation);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link
   * FlatDocument#primitiveStyle() primitiveStyle} attribute. A shallow reference equality check is
   * used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for primitiveStyle
   * @return A modified copy of the {@code this} object
   */
  public final FlatDocumentRepr withPrimitiveStyle(InlineStyle value) {
    if (this.primitiveStyle == value) return this;
    InlineStyle newValue = Objects.requireNonNull(value, "primitiveStyle");
    return new FlatDocumentRepr(
        this.modified,
        this.background,
        newValue,
        this.relationStyle,
        this.primitives,
        this.relations,
        this.lastSaveLocation,
        this.lastExportLocation);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link
   * FlatDocument#relationStyle() relationStyle} attribute. A shallow reference equality check is
   * used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for relationStyle
   * @return A modified copy of the {@code this} object
   */
  public final FlatDocumentRepr withRelationStyle(InlineStyle value) {
    if (this.relationStyle == value) return this;
    InlineStyle newValue = Objects.requireNonNull(value, "relationStyle");
    return new FlatDocumentRepr(
        this.modified,
        this.background,
        this.primitiveStyle,
        newValue,
        this.primitives,
        this.relations,
        this.lastSaveLocation,
        this.lastExportLocation);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link
   * FlatDocument#primitives() primitives}.
   *
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  @SafeVarargs
  public final FlatDocumentRepr withPrimitives(
      Elem<? extends Primitive, NodeAttr>... elements) {
    ImmutableList<Elem<? extends Primitive, NodeAttr>> newValue = ImmutableList.copyOf(elements);
    return new FlatDocumentRepr(
        this.modified,
        this.background,
        this.primitiveStyle,
        this.relationStyle,
        newValue,
        this.relations,
        this.lastSaveLocation,
        this.lastExportLocation);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link
   * FlatDocument#primitives() primitives}. A shallow reference equality check is used to prevent
   * copying of the same value by returning {@code this}.
   *
   * @param elements An iterable of primitives elements to set
   * @return A modified copy of {@code this} object
   */
  public final FlatDocumentRepr withPrimitives(
      Iterable<? extends Elem<? extends Primitive, NodeAttr>> elements) {
    if (this.primitives == elements) return this;
    ImmutableList<Elem<? extends Primitive, NodeAttr>> newValue = ImmutableList.copyOf(elements);
    return new FlatDocumentRepr(
        this.modified,
        this.background,
        this.primitiveStyle,
        this.relationStyle,
        newValue,
        this.relations,
        this.lastSaveLocation,
        this.lastExportLocation);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link
   * FlatDocument#relations() relations}.
   *
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final FlatDocumentRepr withRelations(FlatDocument.Edge... elements) {
    ImmutableList<FlatDocument.Edge> newValue = ImmutableList.copyOf(elements);
    return new FlatDocumentRepr(
        this.modified,
        this.background,
        this.primitiveStyle,
        this.relationStyle,
        this.primitives,
        newValue,
        this.lastSaveLocation,
        this.lastExportLocation);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link
   * FlatDocument#relations() relations}. A shallow reference equality check is used to prevent
   * copying of the same value by returning {@code this}.
   *
   * @param elements An iterable of relations elements to set
   * @return A modified copy of {@code this} object
   */
  public final FlatDocumentRepr withRelations(
      Iterable<? extends FlatDocument.Edge> elements) {
    if (this.relations == elements) return this;
    ImmutableList<FlatDocument.Edge> newValue = ImmutableList.copyOf(elements);
    return new FlatDocumentRepr(
        this.modified,
        this.background,
        this.primitiveStyle,
        this.relationStyle,
        this.primitives,
        newValue,
        this.lastSaveLocation,
        this.lastExportLocation);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link
   * FlatDocument#lastSaveLocation() lastSaveLocation} attribute. An equality check is used to
   * prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for lastSaveLocation (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final FlatDocumentRepr withLastSaveLocation(@Nullable String value) {
    if (Objects.equals(this.lastSaveLocation, value)) return this;
    return new FlatDocumentRepr(
        this.modified,
        this.background,
        this.primitiveStyle,
        this.relationStyle,
        this.primitives,
        this.relations,
        value,
        this.lastExportLocation);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link
   * FlatDocument#lastExportLocation() lastExportLocation} attribute. An equality check is used to
   * prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for lastExportLocation (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final FlatDocumentRepr withLastExportLocation(@Nullable String value) {
    if (Objects.equals(this.lastExportLocation, value)) return this;
    return new FlatDocumentRepr(
        this.modified,
        this.background,
        this.primitiveStyle,
        this.relationStyle,
        this.primitives,
        this.relations,
        this.lastSaveLocation,
        value);
  }

  /**
   * This instance is equal to all instances of {@code FlatDocumentRepr} that have equal attribute
   * values.
   *
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof FlatDocumentRepr && equalTo((FlatDocumentRepr) another);
  }

  private boolean equalTo(FlatDocumentRepr another) {
    return modified.equals(another.modified)
        && background.equals(another.background)
        && primitiveStyle.equals(another.primitiveStyle)
        && relationStyle.equals(another.relationStyle)
        && primitives.equals(another.primitives)
        && relations.equals(another.relations)
        && Objects.equals(lastSaveLocation, another.lastSaveLocation)
        && Objects.equals(lastExportLocation, another.lastExportLocation);
  }

  /**
   * Computes a hash code from attributes: {@code modified}, {@code background}, {@code
   * primitiveStyle}, {@code relationStyle}, {@code primitives}, {@code relations}, {@code
   * lastSaveLocation}, {@code lastExportLocation}.
   *
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + modified.hashCode();
    h += (h << 5) + background.hashCode();
    h += (h << 5) + primitiveStyle.hashCode();
    h += (h << 5) + relationStyle.hashCode();
    h += (h << 5) + primitives.hashCode();
    h += (h << 5) + relations.hashCode();
    h += (h << 5) + Objects.hashCode(lastSaveLocation);
    h += (h << 5) + Objects.hashCode(lastExportLocation);
    return h;
  }

  /**
   * Prints the immutable value {@code FlatDocument} with attribute values.
   *
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("FlatDocument")
        .omitNullValues()
        .add("modified", modified)
        .add("background", background)
        .add("primitiveStyle", primitiveStyle)
        .add("relationStyle", relationStyle)
        .add("primitives", primitives)
        .add("relations", relations)
        .add("lastSaveLocation", lastSaveLocation)
        .add("lastExportLocation", lastExportLocation)
        .toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for Jackson library
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "FlatDocument", generator = "Immutables")
  static final class Json implements FlatDocument {
    @Nullable ZonedDateTime modified;
    @Nullable String background;
    @Nullable InlineStyle primitiveStyle;
    @Nullable InlineStyle relationStyle;
    @Nullable ImmutableList<Elem<? extends Primitive, NodeAttr>> primitives = ImmutableList.of();
    @Nullable ImmutableList<FlatDocument.Edge> relations = ImmutableList.of();
    @Nullable String lastSaveLocation;
    @Nullable String lastExportLocation;
    @JsonProperty("modified")
    public void setModified(ZonedDateTime modified) {
      this.modified = modified;
    }
    @JsonProperty("background")
    public void setBackground(String background) {
      this.background = background;
    }
    @JsonProperty("primitiveStyle")
    public void setPrimitiveStyle(InlineStyle primitiveStyle) {
      this.primitiveStyle = primitiveStyle;
    }
    @JsonProperty("relationStyle")
    public void setRelationStyle(InlineStyle relationStyle) {
      this.relationStyle = relationStyle;
    }
    @JsonProperty("primitives")
    public void setPrimitives(ImmutableList<Elem<? extends Primitive, NodeAttr>> primitives) {
      this.primitives = primitives;
    }
    @JsonProperty("relations")
    public void setRelations(ImmutableList<FlatDocument.Edge> relations) {
      this.relations = relations;
    }
    @JsonProperty("lastSaveLocation")
    public void setLastSaveLocation(@Nullable String lastSaveLocation) {
      this.lastSaveLocation = lastSaveLocation;
    }
    @JsonProperty("lastExportLocation")
    public void setLastExportLocation(@Nullable String lastExportLocation) {
      this.lastExportLocation = lastExportLocation;
    }
    @Override
    public ZonedDateTime modified() { throw new UnsupportedOperationException(); }
    @Override
    public String background() { throw new UnsupportedOperationException(); }
    @Override
    public InlineStyle primitiveStyle() { throw new UnsupportedOperationException(); }
    @Override
    public InlineStyle relationStyle() { throw new UnsupportedOperationException(); }
    @Override
    public ImmutableList<Elem<? extends Primitive, NodeAttr>> primitives() { throw new UnsupportedOperationException(); }
    @Override
    public ImmutableList<FlatDocument.Edge> relations() { throw new UnsupportedOperationException(); }
    @Override
    public String lastSaveLocation() { throw new UnsupportedOperationException(); }
    @Override
    public String lastExportLocation() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static FlatDocumentRepr fromJson(Json json) {
    FlatDocumentRepr.Builder builder = FlatDocumentRepr.builder();
    if (json.modified != null) {
      builder.modified(json.modified);
    }
    if (json.background != null) {
      builder.background(json.background);
    }
    if (json.primitiveStyle != null) {
      builder.primitiveStyle(json.primitiveStyle);
    }
    if (json.relationStyle != null) {
      builder.relationStyle(json.relationStyle);
    }
    if (json.primitives != null) {
      builder.addAllPrimitives(json.primitives);
    }
    if (json.relations != null) {
      builder.addAllRelations(json.relations);
    }
    if (json.lastSaveLocation != null) {
      builder.lastSaveLocation(json.lastSaveLocation);
    }
    if (json.lastExportLocation != null) {
      builder.lastExportLocation(json.lastExportLocation);
    }
    return builder.build();
  }

  /**
   * Construct a new immutable {@code FlatDocumentRepr} instance.
   * @param modified The value for the {@code modified} attribute
   * @param background The value for the {@code background} attribute
   * @param primitiveStyle The value for the {@code primitiveStyle} attribute
   * @param relationStyle The value for the {@code relationStyle} attribute
   * @param lastSaveLocation The value for the {@code lastSaveLocation} attribute
   * @param lastExportLocation The value for the {@code lastExportLocation} attribute
   * @return An immutable FlatDocumentRepr instance
   */
  public static FlatDocumentRepr of(
      ZonedDateTime modified,
      String background,
      InlineStyle primitiveStyle,
      InlineStyle relationStyle,
      @Nullable String lastSaveLocation,
      @Nullable String lastExportLocation) {
    return new FlatDocumentRepr(
        modified,
        background,
        primitiveStyle,
        relationStyle,
        lastSaveLocation,
        lastExportLocation);
  }

  /**
   * Creates an immutable copy of a {@link FlatDocument} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable FlatDocumentRepr instance
   */
  public static FlatDocumentRepr copyOf(FlatDocument instance) {
    if (instance instanceof FlatDocumentRepr) {
      return (FlatDocumentRepr) instance;
    }
    return FlatDocumentRepr.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link FlatDocumentRepr FlatDocumentRepr}.
   * <pre>
   * FlatDocumentRepr.builder()
   *    .modified(java.time.ZonedDateTime) // required {@link FlatDocument#modified() modified}
   *    .background(String) // required {@link FlatDocument#background() background}
   *    .primitiveStyle(net.selnomex.sbdrml.model.attr.InlineStyle) // required {@link FlatDocument#primitiveStyle() primitiveStyle}
   *    .relationStyle(net.selnomex.sbdrml.model.attr.InlineStyle) // required {@link FlatDocument#relationStyle() relationStyle}
   *    .addPrimitives|addAllPrimitives(net.selnomex.sbdrml.model.Elem&lt;? extends net.selnomex.sbdrml.model.primitive.Primitive,net.selnomex.sbdrml.model.attr.NodeAttr&gt;) // {@link FlatDocument#primitives() primitives} elements
   *    .addRelations|addAllRelations(net.selnomex.sbdrml.model.FlatDocument.Edge) // {@link FlatDocument#relations() relations} elements
   *    .lastSaveLocation(String | null) // nullable {@link FlatDocument#lastSaveLocation() lastSaveLocation}
   *    .lastExportLocation(String | null) // nullable {@link FlatDocument#lastExportLocation() lastExportLocation}
   *    .build();
   * </pre>
   * @return A new FlatDocumentRepr builder
   */
  public static FlatDocumentRepr.Builder builder() {
    return new FlatDocumentRepr.Builder();
  }

  /**
   * Builds instances of type {@link FlatDocumentRepr FlatDocumentRepr}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "FlatDocument", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_MODIFIED = 0x1L;
    private static final long INIT_BIT_BACKGROUND = 0x2L;
    private static final long INIT_BIT_PRIMITIVE_STYLE = 0x4L;
    private static final long INIT_BIT_RELATION_STYLE = 0x8L;
    private long initBits = 0xfL;

    private @Nullable ZonedDateTime modified;
    private @Nullable String background;
    private @Nullable InlineStyle primitiveStyle;
    private @Nullable InlineStyle relationStyle;
    private ImmutableList.Builder<Elem<? extends Primitive, NodeAttr>> primitives = ImmutableList.builder();
    private ImmutableList.Builder<FlatDocument.Edge> relations = ImmutableList.builder();
    private @Nullable String lastSaveLocation;
    private @Nullable String lastExportLocation;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code FlatDocument} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(FlatDocument instance) {
      Objects.requireNonNull(instance, "instance");
      modified(instance.modified());
      background(instance.background());
      primitiveStyle(instance.primitiveStyle());
      relationStyle(instance.relationStyle());
      addAllPrimitives(instance.primitives());
      addAllRelations(instance.relations());
      @Nullable String lastSaveLocationValue = instance.lastSaveLocation();
      if (lastSaveLocationValue != null) {
        lastSaveLocation(lastSaveLocationValue);
      }
      @Nullable String lastExportLocationValue = instance.lastExportLocation();
      if (lastExportLocationValue != null) {
        lastExportLocation(lastExportLocationValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link FlatDocument#modified() modified} attribute.
     * @param modified The value for modified 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("modified")
    @CanIgnoreReturnValue 
    public final Builder modified(ZonedDateTime modified) {
      this.modified = Objects.requireNonNull(modified, "modified");
      initBits &= ~INIT_BIT_MODIFIED;
      return this;
    }

    /**
     * Initializes the value for the {@link FlatDocument#background() background} attribute.
     * @param background The value for background 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("background")
    @CanIgnoreReturnValue 
    public final Builder background(String background) {
      this.background = Objects.requireNonNull(background, "background");
      initBits &= ~INIT_BIT_BACKGROUND;
      return this;
    }

    /**
     * Initializes the value for the {@link FlatDocument#primitiveStyle() primitiveStyle} attribute.
     * @param primitiveStyle The value for primitiveStyle 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("primitiveStyle")
    @CanIgnoreReturnValue 
    public final Builder primitiveStyle(InlineStyle primitiveStyle) {
      this.primitiveStyle = Objects.requireNonNull(primitiveStyle, "primitiveStyle");
      initBits &= ~INIT_BIT_PRIMITIVE_STYLE;
      return this;
    }

    /**
     * Initializes the value for the {@link FlatDocument#relationStyle() relationStyle} attribute.
     * @param relationStyle The value for relationStyle 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("relationStyle")
    @CanIgnoreReturnValue 
    public final Builder relationStyle(InlineStyle relationStyle) {
      this.relationStyle = Objects.requireNonNull(relationStyle, "relationStyle");
      initBits &= ~INIT_BIT_RELATION_STYLE;
      return this;
    }

    /**
     * Adds one element to {@link FlatDocument#primitives() primitives} list.
     * @param element A primitives element
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addPrimitives(Elem<? extends Primitive, NodeAttr> element) {
      this.primitives.add(element);
      return this;
    }

    /**
     * Adds elements to {@link FlatDocument#primitives() primitives} list.
     * @param elements An array of primitives elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    @SafeVarargs
    public final Builder addPrimitives(Elem<? extends Primitive, NodeAttr>... elements) {
      this.primitives.add(elements);
      return this;
    }


    /**
     * Sets or replaces all elements for {@link FlatDocument#primitives() primitives} list.
     * @param elements An iterable of primitives elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("primitives")
    @CanIgnoreReturnValue 
    public final Builder primitives(Iterable<? extends Elem<? extends Primitive, NodeAttr>> elements) {
      this.primitives = ImmutableList.builder();
      return addAllPrimitives(elements);
    }

    /**
     * Adds elements to {@link FlatDocument#primitives() primitives} list.
     * @param elements An iterable of primitives elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addAllPrimitives(Iterable<? extends Elem<? extends Primitive, NodeAttr>> elements) {
      this.primitives.addAll(elements);
      return this;
    }

    /**
     * Adds one element to {@link FlatDocument#relations() relations} list.
     * @param element A relations element
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addRelations(FlatDocument.Edge element) {
      this.relations.add(element);
      return this;
    }

    /**
     * Adds elements to {@link FlatDocument#relations() relations} list.
     * @param elements An array of relations elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addRelations(FlatDocument.Edge... elements) {
      this.relations.add(elements);
      return this;
    }


    /**
     * Sets or replaces all elements for {@link FlatDocument#relations() relations} list.
     * @param elements An iterable of relations elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("relations")
    @CanIgnoreReturnValue 
    public final Builder relations(Iterable<? extends FlatDocument.Edge> elements) {
      this.relations = ImmutableList.builder();
      return addAllRelations(elements);
    }

    /**
     * Adds elements to {@link FlatDocument#relations() relations} list.
     * @param elements An iterable of relations elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addAllRelations(Iterable<? extends FlatDocument.Edge> elements) {
      this.relations.addAll(elements);
      return this;
    }

    /**
     * Initializes the value for the {@link FlatDocument#lastSaveLocation() lastSaveLocation} attribute.
     * @param lastSaveLocation The value for lastSaveLocation (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("lastSaveLocation")
    @CanIgnoreReturnValue 
    public final Builder lastSaveLocation(@Nullable String lastSaveLocation) {
      this.lastSaveLocation = lastSaveLocation;
      return this;
    }

    /**
     * Initializes the value for the {@link FlatDocument#lastExportLocation() lastExportLocation} attribute.
     * @param lastExportLocation The value for lastExportLocation (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("lastExportLocation")
    @CanIgnoreReturnValue 
    public final Builder lastExportLocation(@Nullable String lastExportLocation) {
      this.lastExportLocation = lastExportLocation;
      return this;
    }

    /**
     * Builds a new {@link FlatDocumentRepr FlatDocumentRepr}.
     * @return An immutable instance of FlatDocument
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public FlatDocumentRepr build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new FlatDocumentRepr(
          modified,
          background,
          primitiveStyle,
          relationStyle,
          primitives.build(),
          relations.build(),
          lastSaveLocation,
          lastExportLocation);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_MODIFIED) != 0) attributes.add("modified");
      if ((initBits & INIT_BIT_BACKGROUND) != 0) attributes.add("background");
      if ((initBits & INIT_BIT_PRIMITIVE_STYLE) != 0) attributes.add("primitiveStyle");
      if ((initBits & INIT_BIT_RELATION_STYLE) != 0) attributes.add("relationStyle");
      return "Cannot build FlatDocument, some of required attributes are not set " + attributes;
    }
  }
}
