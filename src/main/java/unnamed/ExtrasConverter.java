/*
 * Reads extras through the ExtraForParsing mapper and copies the fields into the model for their
 * version. It writes them back with version 2 wrapped in an object that carries its version
 * number, and version 1 through its own mapper.
 */
package unnamed;

import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.typeconverters.TypeConverter;
import com.dorvira.teamup.data.model.extra.ExtraForParsing;
import com.dorvira.teamup.data.model.extra.Extras;
import com.dorvira.teamup.data.model.extra.v1.ExtraV1;
import com.dorvira.teamup.data.model.extra.v2.ExtraV2;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;

/**
 * LoganSquare converter of a message's "extras" (bot buttons): version 2 becomes ExtraV2, any
 * other version ExtraV1. A null Extras writes nothing.
 */
public class ExtrasConverter implements TypeConverter<Extras> {

    @Override
    public Extras parse(JsonParser jsonParser) throws IOException {
        ExtraForParsing parsed = LoganSquare.mapperFor(ExtraForParsing.class).parse(jsonParser);
        // A null parse gives null extras rather than an empty wrapper.
        if (parsed == null) return null;
        if (parsed.version == 2) {
            ExtraV2 extra = new ExtraV2();
            extra.type = parsed.type;
            extra.messageButtons = parsed.messageButtons;
            extra.scrollButtons = parsed.scrollButtons;
            extra.bottom = parsed.bottom;
            return new Extras(extra);
        }
        ExtraV1 extra = new ExtraV1(parsed.type, parsed.msgButtons, parsed.inputButtons);
        // Version 0 counts as unset, so the constructor's version stays; e.g. version 3 is kept as
        // 3 but still read as an ExtraV1.
        if (parsed.version != 0) extra.version = parsed.version;
        return new Extras(extra);
    }

    @Override
    public void serialize(Extras object, String fieldName, boolean writeFieldNameForObject, JsonGenerator jsonGenerator) throws IOException {
        if (object == null || (object.extraV1 == null && object.extraV2 == null)) return;
        if (writeFieldNameForObject) jsonGenerator.writeFieldName(fieldName);
        if (object.extraV2 != null) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeNumberField("version", 2);
            // false leaves out the braces, which are written here around the version field.
            LoganSquare.mapperFor(ExtraV2.class).serialize(object.extraV2, jsonGenerator, false);
            jsonGenerator.writeEndObject();
        } else {
            LoganSquare.mapperFor(ExtraV1.class).serialize(object.extraV1, jsonGenerator, true);
        }
    }
}
