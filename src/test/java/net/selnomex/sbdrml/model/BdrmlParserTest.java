/*
 * Tests BdrmlParser on text documents: a full document must parse, convert through
 * BdrmlDocument.fromModel and print back unchanged, while bad input must give a failed Try with an
 * exact message.
 */
package net.selnomex.sbdrml.model;

import io.atlassian.fugue.Try;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class BdrmlParserTest {

    /**
     * Turns a Try into the failure's message, or "parsed" on success, so an unexpected success
     * shows up as a plain assertion mismatch.
     */
    private static String message(final Try<?> result) {
        return result.fold(Throwable::getMessage, ok -> "parsed");
    }

    @Test
    void documentTextRoundTrips() {
        // Lines are joined by a bare newline with none at the end, so equality needs the printer
        // to use the same separator and order.
        final String text = String.join("\n",
                "B = {run, stop}",
                "Di = {level: int, copyOfLevel: int}",
                "De = {sensor: bool}",
                "trans(run, stop) : {*}",
                "read(level, run) : {∃level}",
                "write(x : level, run) : {∄sensor}",
                "send(y : sensor, stop) : {stop,ready}",
                "receive(sensor, run) : {∄sensor}",
                "copy(level, sensor)",
                "copy(level, copyOfLevel)",
                "update(z : level)");
        final String printed = BdrmlParser.parse(text).flatMap(BdrmlDocument::fromModel)
                .fold(Throwable::toString, BdrmlDocument::toString);
        assertEquals(text, printed);
    }

    @Test
    void undefinedPrimitiveFailsWithItsRow() {
        // The undefined name sits on the second line of the input, matching the first number of
        // the prefix.
        assertEquals("[2, 0]Primitive `nobody` was not previously defined",
                message(BdrmlParser.parse("B = {run}\ntrans(run, nobody)")));
    }

    @Test
    void dataWithoutSingleTypeFails() {
        assertEquals("[1, 0]Data expr must contain type separated by `:`, got `level`",
                message(BdrmlParser.parse("Di = {level}")));
        // A second colon is rejected too, with the whole expression echoed back.
        assertEquals("[1, 0]Data expr must contain type separated by `:`, got `level: int: long`",
                message(BdrmlParser.parse("Di = {level: int: long}")));
    }

    @Test
    void sharedNameFails() {
        assertEquals("Primitives may not share the same name", message(BdrmlParser.parse("B = {run}\nDe = {run: int}")));
    }

    @Test
    void relationBreakingItsKindsFails() {
        // Only isSuccess is checked, so any failure reason passes; the first call swaps the
        // argument order of the round-trip's read, the second keeps that order but conditions on
        // the behavior.
        assertEquals(false, BdrmlParser.parse("B = {a}\nDi = {d: int}\nread(a, d)").isSuccess());
        assertEquals(false, BdrmlParser.parse("B = {a}\nDi = {d: int}\nread(d, a) : {∃a}").isSuccess());
    }
}
