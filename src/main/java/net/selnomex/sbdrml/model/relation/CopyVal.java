package net.selnomex.sbdrml.model.relation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import net.selnomex.sbdrml.model.primitive.Data;

import org.immutables.value.Generated;

@ParametersAreNonnullByDefault
@CheckReturnValue
@Generated(from = "Copy", generator = "Immutables")
@Immutable
public final class CopyVal<L extends Data<L>, R extends Data<R>, C> implements Copy<L, R, C> {
  private final ImmutableList<C> conditions;

  private CopyVal(Iterable<? extends C> conditions) {
    this.conditions = ImmutableList.copyOf(conditions);
  }

  private CopyVal(CopyVal<L, R, C> original, ImmutableList<C> conditions) {
    this.conditions = conditions;
  }

  @JsonProperty("conditions")
  @Override
  public ImmutableList<C> conditions() {
    return conditions;
  }

  @SafeVarargs
  public final CopyVal<L, R, C> withConditions(C... elements) {
    ImmutableList<C> newValue = ImmutableList.copyOf(elements);
    return new CopyVal<>(this, newValue);
  }

  public final CopyVal<L, R, C> withConditions(Iterable<? extends C> elements) {
    if (this.conditions == elements) return this;
    ImmutableList<C> newValue = ImmutableList.copyOf(elements);
    return new CopyVal<>(this, newValue);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof CopyVal
        && equalTo((CopyVal<?, ?, ?>) another);
  }

  private boolean equalTo(CopyVal<?, ?, ?> another) {
    return conditions.equals(another.conditions);
  }

  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + conditions.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper("Copy")
        .omitNullValues()
        .add("conditions", conditions)
        .toString();
  }

  /**
   * @deprecated Do not use this constructor, for use by JSON framework only
   */
  @Deprecated
  @JsonDeserialize
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "Copy", generator = "Immutables")
  static final class Json<L extends Data<L>, R extends Data<R>, C> implements Copy<L, R, C> {
    @Nullable ImmutableList<C> conditions = ImmutableList.of();

    @JsonProperty("conditions")
    public void setConditions(ImmutableList<C> conditions) {
      this.conditions = conditions;
    }

    @Override
    public ImmutableList<C> conditions() { throw new UnsupportedOperationException(); }
  }

  /**
   * @deprecated Do not use this method, for use by JSON framework only
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static <L extends Data<L>, R extends Data<R>, C> CopyVal<L, R, C> fromJson(Json<L, R, C> json) {
    CopyVal.Builder<L, R, C> builder = CopyVal.builder();
    if (json.conditions != null) {
      builder.addAllConditions(json.conditions);
    }
    return builder.build();
  }

  public static <L extends Data<L>, R extends Data<R>, C> CopyVal<L, R, C> of(ImmutableList<C> conditions) {
    return CopyVal.of((Iterable<? extends C>) conditions);
  }

  public static <L extends Data<L>, R extends Data<R>, C> CopyVal<L, R, C> of(Iterable<? extends C> conditions) {
    return new CopyVal<>(conditions);
  }

  public static <L extends Data<L>, R extends Data<R>, C> CopyVal<L, R, C> copyOf(Copy<L, R, C> instance) {
    if (instance instanceof CopyVal<?, ?, ?>) {
      return (CopyVal<L, R, C>) instance;
    }
    return CopyVal.<L, R, C>builder()
        .from(instance)
        .build();
  }

  public static <L extends Data<L>, R extends Data<R>, C> CopyVal.Builder<L, R, C> builder() {
    return new CopyVal.Builder<>();
  }

  @Generated(from = "Copy", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder<L extends Data<L>, R extends Data<R>, C> {
    private ImmutableList.Builder<C> conditions = ImmutableList.builder();

    private Builder() {
    }

    @CanIgnoreReturnValue
    public final CopyVal.Builder<L, R, C> from(Copy<L, R, C> instance) {
      Objects.requireNonNull(instance, "instance");
      addAllConditions(instance.conditions());
      return this;
    }

    @CanIgnoreReturnValue
    public final CopyVal.Builder<L, R, C> addConditions(C element) {
      this.conditions.add(element);
      return this;
    }

    @SafeVarargs
    @CanIgnoreReturnValue
    public final CopyVal.Builder<L, R, C> addConditions(C... elements) {
      this.conditions.add(elements);
      return this;
    }

    @JsonProperty("conditions")
    @CanIgnoreReturnValue
    public final CopyVal.Builder<L, R, C> conditions(Iterable<? extends C> elements) {
      this.conditions = ImmutableList.builder();
      return addAllConditions(elements);
    }

    @CanIgnoreReturnValue
    public final CopyVal.Builder<L, R, C> addAllConditions(Iterable<? extends C> elements) {
      this.conditions.addAll(elements);
      return this;
    }

    public CopyVal<L, R, C> build() {
      return new CopyVal<>(null, conditions.build());
    }
  }
}
