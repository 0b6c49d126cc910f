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
@Generated(from = "CopySingleArrow", generator = "Immutables")
@Immutable
public final class CopySingleArrowVal<L extends Data<L>, R extends Data<R>, C>
    implements CopySingleArrow<L, R, C>
{
  private final ImmutableList<C> conditions;

  private CopySingleArrowVal(Iterable<? extends C> conditions) {
    this.conditions = ImmutableList.copyOf(conditions);
  }

  private CopySingleArrowVal(CopySingleArrowVal<L, R, C> original, ImmutableList<C> conditions) {
    this.conditions = conditions;
  }

  @JsonProperty("conditions")
  @Override
  public ImmutableList<C> conditions() {
    return conditions;
  }

  @SafeVarargs
  public final CopySingleArrowVal<L, R, C> withConditions(C... elements) {
    ImmutableList<C> newValue = ImmutableList.copyOf(elements);
    return new CopySingleArrowVal<>(this, newValue);
  }

  public final CopySingleArrowVal<L, R, C> withConditions(Iterable<? extends C> elements) {
    if (this.conditions == elements) return this;
    ImmutableList<C> newValue = ImmutableList.copyOf(elements);
    return new CopySingleArrowVal<>(this, newValue);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof CopySingleArrowVal
        && equalTo((CopySingleArrowVal<?, ?, ?>) another);
  }

  private boolean equalTo(CopySingleArrowVal<?, ?, ?> another) {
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
    return MoreObjects.toStringHelper("CopySingleArrow")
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
  @Generated(from = "CopySingleArrow", generator = "Immutables")
  static final class Json<L extends Data<L>, R extends Data<R>, C>
      implements CopySingleArrow<L, R, C> {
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
  static <L extends Data<L>, R extends Data<R>, C> CopySingleArrowVal<L, R, C> fromJson(Json<L, R, C> json) {
    CopySingleArrowVal.Builder<L, R, C> builder = CopySingleArrowVal.builder();
    if (json.conditions != null) {
      builder.addAllConditions(json.conditions);
    }
    return builder.build();
  }

  public static <L extends Data<L>, R extends Data<R>, C> CopySingleArrowVal<L, R, C> of(ImmutableList<C> conditions) {
    return CopySingleArrowVal.of((Iterable<? extends C>) conditions);
  }

  public static <L extends Data<L>, R extends Data<R>, C> CopySingleArrowVal<L, R, C> of(Iterable<? extends C> conditions) {
    return new CopySingleArrowVal<>(conditions);
  }

  public static <L extends Data<L>, R extends Data<R>, C> CopySingleArrowVal<L, R, C> copyOf(CopySingleArrow<L, R, C> instance) {
    if (instance instanceof CopySingleArrowVal<?, ?, ?>) {
      return (CopySingleArrowVal<L, R, C>) instance;
    }
    return CopySingleArrowVal.<L, R, C>builder()
        .from(instance)
        .build();
  }

  public static <L extends Data<L>, R extends Data<R>, C> CopySingleArrowVal.Builder<L, R, C> builder() {
    return new CopySingleArrowVal.Builder<>();
  }

  @Generated(from = "CopySingleArrow", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder<L extends Data<L>, R extends Data<R>, C> {
    private ImmutableList.Builder<C> conditions = ImmutableList.builder();

    private Builder() {
    }

    @CanIgnoreReturnValue
    public final CopySingleArrowVal.Builder<L, R, C> from(CopySingleArrow<L, R, C> instance) {
      Objects.requireNonNull(instance, "instance");
      addAllConditions(instance.conditions());
      return this;
    }

    @CanIgnoreReturnValue
    public final CopySingleArrowVal.Builder<L, R, C> addConditions(C element) {
      this.conditions.add(element);
      return this;
    }

    @SafeVarargs
    @CanIgnoreReturnValue
    public final CopySingleArrowVal.Builder<L, R, C> addConditions(C... elements) {
      this.conditions.add(elements);
      return this;
    }

    @JsonProperty("conditions")
    @CanIgnoreReturnValue
    public final CopySingleArrowVal.Builder<L, R, C> conditions(Iterable<? extends C> elements) {
      this.conditions = ImmutableList.builder();
      return addAllConditions(elements);
    }

    @CanIgnoreReturnValue
    public final CopySingleArrowVal.Builder<L, R, C> addAllConditions(Iterable<? extends C> elements) {
      this.conditions.addAll(elements);
      return this;
    }

    public CopySingleArrowVal<L, R, C> build() {
      return new CopySingleArrowVal<>(null, conditions.build());
    }
  }
}
