/*
 * Reads one whole JSON element from a JsonReader through TypeAdapters.JSON_ELEMENT and turns read
 * failures into Gson's unchecked exceptions. It writes an element back through the same adapter,
 * and adapts any Appendable to a Writer that forwards character arrays through a reusable
 * CharSequence view instead of copying them.
 */
package l6;

import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;

import java.io.EOFException;
import java.io.IOException;
import java.io.Writer;

import j6.JsonElement;
import j6.JsonNull;
import m6.TypeAdapters;
import q6.JsonReader;
import q6.JsonWriter;

public final class l_2 {

    public static JsonElement a(JsonReader reader) throws JsonParseException {
        // The flag stays true only until k0 returns. An EOFException thrown inside k0 yields
        // JsonNull, while one thrown later while reading the element becomes a
        // JsonSyntaxException.
        boolean lenient = true;
        try {
            reader.k0();
            lenient = false;
            return TypeAdapters.JSON_ELEMENT.read(reader);
        } catch (EOFException e) {
            // Reaching the end before the first token means an empty document
            if (!lenient) {
                throw new JsonSyntaxException(e);
            }
            return JsonNull.INSTANCE;
        } catch (MalformedJsonException e2) {
            throw new JsonSyntaxException(e2);
        } catch (IOException e3) {
            throw new JsonIOException(e3);
        } catch (NumberFormatException e4) {
            throw new JsonSyntaxException(e4);
        }
    }

    public static void b(JsonElement element, JsonWriter writer) throws IOException {
        TypeAdapters.JSON_ELEMENT.write(writer, element);
    }

    public static Writer c(Appendable appendable) {
        // An Appendable that is already a Writer is returned unchanged, and anything else is
        // wrapped.
        return appendable instanceof java.io.Writer ? (Writer) appendable : new a_2(appendable);
    }

    private static final class a_2 extends Writer {
        private final Appendable o;
        private final a_3 p = new a_3();

        a_2(Appendable appendable2) {
            this.o = appendable2;
        }

        @Override
        public void write(char[] chars, int offset, int length) throws IOException {
            // The single view object is reused on every call and simply re-pointed at the latest
            // array.
            this.p.o = chars;
            // Appendable.append takes a start and an end, not a length, so offset 2 with length 3
            // becomes append(view, 2, 5).
            this.o.append(this.p, offset, length + offset);
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }

        @Override
        public void write(int i) throws IOException {
            this.o.append((char) i);
        }

        static class a_3 implements CharSequence {
            char[] o;

            a_3() {
            }

            @Override
            public int length() {
                // This reports the whole array length, not the slice being written; append's start
                // and end choose the slice.
                return this.o.length;
            }

            @Override
            public char charAt(int i) {
                return this.o[i];
            }

            @Override
            public CharSequence subSequence(int start, int end) {
                // Copies the range into a new String of end minus start characters, for example
                // start 2 and end 5 give 3 characters.
                return new String(this.o, start, end - start);
            }
        }
    }
}
