package net.selnomex.sbdrml.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.common.primitives.Longs;

import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

import net.selnomex.sbdrml.model.attr.EdgeAttr;
import net.selnomex.sbdrml.model.condition.FlatCondition;
import net.selnomex.sbdrml.model.relation.Relation;

import org.immutables.value.Generated;

@ParametersAreNonnullByDefault
@Generated(from = "FlatDocument.Edge", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class EdgeRepr implements FlatDocument.Edge {
  private final long source;
  private final long target;
  private final Elem<? extends Relation<?, ?, Elem<FlatCondition, EdgeAttr>>, EdgeAttr> relation;

  private EdgeRepr(
      long source,
      long target,
      Elem<? extends Relation<?, ?, Elem<FlatCondition, EdgeAttr>>, EdgeAttr> relation) {
    this.source = source;
    this.target = target;
    this.relation = Objects.requireNonNull(relation, "relation");
  }

  private EdgeRepr(
      EdgeRepr original,
      long source,
      long target,
      Elem<? extends Relation<?, ?, Elem<FlatCondition, EdgeAttr>>, EdgeAttr> relation) {
    this.source = source;
    this.target = target;
    this.relation = relation;
  }

  /**
   * @return The value of the {@code source} attribute
   */
  @JsonProperty("source")
  @Override
  public long source() {
    return source;
  }

  /**
   * @return The value of the {@code target} attribute
   */
  @JsonProperty("target")
  @Override
  public long target() {
    return target;
  }

  /**
   * @return The value of the {@code relation} attribute
   */
  @JsonProperty("relation")
  @Override
  public Elem<? extends Relation<?, ?, Elem<FlatCondition, EdgeAttr>>, EdgeAttr> relation() {
    return relation;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FlatDocument.Edge#source() source} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for source
   * @return A modified copy of the {@code this} object
   */
  public final EdgeRepr withSource(long value) {
    if (this.source == value) return this;
    return new EdgeRepr(this, value, this.target, this.relation);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FlatDocument.Edge#target() target} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for target
   * @return A modified copy of the {@code this} object
   */
  public final EdgeRepr withTarget(long value) {
    if (this.target == value) return this;
    return new EdgeRepr(this, this.source, value, this.relation);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FlatDocument.Edge#relation() relation} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for relation
   * @return A modified copy of the {@code this} object
   */
  public final EdgeRepr withRelation(Elem<? extends Relation<?, ?, Elem<FlatCondition, EdgeAttr>>, EdgeAttr> value) {
    if (this.relation == value) return this;
    Elem<? extends Relation<?, ?, Elem<FlatCondition, EdgeAttr>>, EdgeAttr> newValue = Objects.requireNonNull(value, "relation");
    return new EdgeRepr(this, this.source, this.target, newValue);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof EdgeRepr
        && equalTo((EdgeRepr) another);
  }

  private boolean equalTo(EdgeRepr another) {
    return source == another.source
        && target == another.target
        && relation.equals(another.relation);
  }

  /**
   * Computes a hash code from attributes: {@code source}, {@code target}, {@code relation}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Longs.hashCode(source);
    h += (h << 5) + Longs.hashCode(target);
    h += (h << 5) + relation.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code Edge} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("Edge")
        .omitNullValues()
        .add("source", source)
        .add("target", target)
        .add("relation", relation)
        .toString();
  }

  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "FlatDocument.Edge", generator = "Immutables")
  static final class Json implements FlatDocument.Edge {
    long source;
    boolean sourceIsSet;
    long target;
    boolean targetIsSet;
    @Nullable Elem<? extends Relation<?, ?, Elem<FlatCondition, EdgeAttr>>, EdgeAttr> relation;
    @JsonProperty("source")
    public void setSource(long source) {
      this.source = source;
      this.sourceIsSet = true;
    }
    @JsonProperty("target")
    public void setTarget(long target) {
      this.target = target;
      this.targetIsSet = true;
    }
    @JsonProperty("relation")
    public void setRelation(Elem<? extends Relation<?, ?, Elem<FlatCondition, EdgeAttr>>, EdgeAttr> relation) {
      this.relation = relation;
    }
    @Override
    public long source() { throw new UnsupportedOperationException(); }
    @Override
    public long target() { throw new UnsupportedOperationException(); }
    @Override
    public Elem<? extends Relation<?, ?, Elem<FlatCondition, EdgeAttr>>, EdgeAttr> relation() { throw new UnsupportedOperationException(); }
  }

  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static EdgeRepr fromJson(Json json) {
    EdgeRepr instance = EdgeRepr.of(json.source, json.target, json.relation);
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link FlatDocument.Edge} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable Edge instance
   */
  public static EdgeRepr copyOf(FlatDocument.Edge instance) {
    if (instance instanceof EdgeRepr) {
      return (EdgeRepr) instance;
    }
    return EdgeRepr.of(instance.source(), instance.target(), instance.relation());
  }

  /**
   * Constructs a new immutable {@code Edge} instance.
   * @param source The value for {@link FlatDocument.Edge#source() source} attribute
   * @param target The value for {@link FlatDocument.Edge#target() target} attribute
   * @param relation The value for {@link FlatDocument.Edge#relation() relation} attribute
   * @return The immutable instance
   */
  public static EdgeRepr of(
      long source,
      long target,
      Elem<? extends Relation<?, ?, Elem<FlatCondition, EdgeAttr>>, EdgeAttr> relation) {
    return new EdgeRepr(source, target, relation);
  }
}
