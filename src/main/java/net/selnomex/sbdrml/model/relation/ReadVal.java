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

import org.immutables.value.Generated;

@ParametersAreNonnullByDefault
@CheckReturnValue
@Generated(from = "Read", generator = "Immutables")
@Immutable
public final class ReadVal<C> implements Read<C> {
  private final ImmutableList<C> conditions;

  private ReadVal(Iterable<? extends C> conditions) {
    this.conditions = ImmutableList.copyOf(conditions);
  }

  private ReadVal(ReadVal<C> original, ImmutableList<C> conditions) {
    this.conditions = conditions;
  }

  @JsonProperty("conditions")
  @Override
  public ImmutableList<C> conditions() {
    return conditions;
  }

  @SafeVarargs
  public final ReadVal<C> withConditions(C... elements) {
    ImmutableList<C> newValue = ImmutableList.copyOf(elements);
    return new ReadVal<>(this, newValue);
  }

  public final ReadVal<C> withConditions(Iterable<? extends C> elements) {
    if (this.conditions == elements) return this;
    ImmutableList<C> newValue = ImmutableList.copyOf(elements);
    return new ReadVal<>(this, newValue);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ReadVal
        && equalTo((ReadVal<?>) another);
  }

  private boolean equalTo(ReadVal<?> another) {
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
    return MoreObjects.toStringHelper("Read")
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
  @Generated(from = "Read", generator = "Immutables")
  static final class Json<C> implements Read<C> {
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
  static <C> ReadVal<C> fromJson(Json<C> json) {
    ReadVal.Builder<C> builder = ReadVal.builder();
    if (json.conditions != null) {
      builder.addAllConditions(json.conditions);
    }
    return builder.build();
  }

  public static <C> ReadVal<C> of(ImmutableList<C> conditions) {
    return of((Iterable<? extends C>) conditions);
  }

  public static <C> ReadVal<C> of(Iterable<? extends C> conditions) {
    return new ReadVal<>(conditions);
  }

  public static <C> ReadVal<C> copyOf(Read<C> instance) {
    if (instance instanceof ReadVal<?>) {
      return (ReadVal<C>) instance;
    }
    return ReadVal.<C>builder()
        .from(instance)
        .build();
  }

  public static <C> ReadVal.Builder<C> builder() {
    return new ReadVal.Builder<>();
  }

  @Generated(from = "Read", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder<C> {
    private ImmutableList.Builder<C> conditions = ImmutableList.builder();

    private Builder() {
    }

    @CanIgnoreReturnValue
    public final ReadVal.Builder<C> from(Read<C> instance) {
      Objects.requireNonNull(instance, "instance");
      addAllConditions(instance.conditions());
      return this;
    }

    @CanIgnoreReturnValue
    public final ReadVal.Builder<C> addConditions(C element) {
      this.conditions.add(element);
      return this;
    }

    @SafeVarargs
    @CanIgnoreReturnValue
    public final ReadVal.Builder<C> addConditions(C... elements) {
      this.conditions.add(elements);
      return this;
    }

    @JsonProperty("conditions")
    @CanIgnoreReturnValue
    public final ReadVal.Builder<C> conditions(Iterable<? extends C> elements) {
      this.conditions = ImmutableList.builder();
      return addAllConditions(elements);
    }

    @CanIgnoreReturnValue
    public final ReadVal.Builder<C> addAllConditions(Iterable<? extends C> elements) {
      this.conditions.addAll(elements);
      return this;
    }

    public ReadVal<C> build() {
      return new ReadVal<>(null, conditions.build());
    }
  }
}
