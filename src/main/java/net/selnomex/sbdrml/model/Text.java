/*
 * Immutable text value with an optional edge attribute; JSON reads and writes go through TextVal.
 */
package net.selnomex.sbdrml.model;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.Optional;

import net.selnomex.sbdrml.model.annotation.ModelType;
import net.selnomex.sbdrml.model.attr.EdgeAttr;

import org.immutables.value.Value;

@Value.Immutable
@ModelType
@JsonSerialize(as = TextVal.class)
@JsonDeserialize(as = TextVal.class)
public interface Text {

  /**
   * The Parameter annotation makes the value a positional argument of the generated factory
   * method.
   */
  @Value.Parameter
  String value();

  Optional<EdgeAttr> attribute();
}
