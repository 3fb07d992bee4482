/*
 * Shared Gson instances used for every JSON conversion on the wire, so both ends of a call agree
 * on date and number formats.
 */
package common.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.ToNumberPolicy;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Date;

/**
 * Shared Gson instances.
 */
public class GsonUtils {

    /**
     * Always prints three millisecond digits and a literal Z in UTC. Instant.parse in the
     * deserializer reads this form back.
     */
    private static final DateTimeFormatter UTC_DATE
            = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    /**
     * Default Gson settings: dates use Gson's built-in format, and numbers in untyped places are
     * read as Double.
     */
    public static final Gson GSON_NORMAL = new Gson();
    /**
     * Dates as ISO-8601 in UTC with milliseconds; numbers read into untyped places are Long when
     * whole, else Double.
     */
    public static final Gson GSON_UTCDATE_NORMNUMBER = new GsonBuilder()
            .registerTypeAdapter(Date.class, (JsonSerializer<Date>) (date, type, context)
                    -> new JsonPrimitive(UTC_DATE.format(date.toInstant())))
            .registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (json, type, context)
                    -> Date.from(Instant.parse(json.getAsString())))
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .create();
}
