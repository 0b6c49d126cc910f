/*
 * Converts FlatDocument values to and from JSON text through one Jackson mapper configured once in
 * a static initializer. The writer and reader share that configuration, so both directions handle
 * Guava collections, Optional and java.time values alike, writing dates as text with their zone id
 * and keeping the parsed zone on read.
 */
package net.selnomex.sbdrml.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.datatype.guava.GuavaModule;
import com.fasterxml.jackson.datatype.jdk8.Jdk8Module;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;
import com.fasterxml.jackson.module.paramnames.ParameterNamesModule;

import java.io.IOException;

import net.selnomex.sbdrml.model.FlatDocument;

/**
 * {@link #asJson(FlatDocument)} | {@link #fromJson(String)}.
 * 
 */
public final class FlatDocuments {

	private static final ObjectWriter WRITER;
	private static final ObjectReader READER;
	
	static {
		ObjectMapper obm = new ObjectMapper()
				.registerModule(new GuavaModule())
				.registerModule(new Jdk8Module())
				.registerModule(new JavaTimeModule())
				.registerModule(new ParameterNamesModule())
				.enable(SerializationFeature.INDENT_OUTPUT)
				.enable(SerializationFeature.WRITE_DATES_WITH_ZONE_ID)
				.disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS)
				.disable(DeserializationFeature.ADJUST_DATES_TO_CONTEXT_TIME_ZONE)
				;
		WRITER = obm.writer();
		// Binding the reader to FlatDocument lets readValue return that type without a class
		// argument.
		READER = obm.reader().forType(FlatDocument.class);
	}
	
	private FlatDocuments() {
		//not instantiable
	}
	
	/**
	 * Output is indented because INDENT_OUTPUT is enabled.
	 */
	public static String asJson(final FlatDocument that) throws JsonProcessingException {
		return WRITER.writeValueAsString(that);
	}
	
	/**
	 * Malformed JSON or content that does not bind to FlatDocument surfaces as IOException.
	 */
	public static FlatDocument fromJson(final String json) throws IOException {
		return READER.readValue(json);
	}
}
