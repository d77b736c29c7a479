/*
 * Static entry points that convert model objects to and from XML with the Simple XML framework,
 * and to and from JSON with Gson. Each XML call builds a Persister with MapMatcher and a UTF-8
 * declaration, so Guid and Boolean values use the custom text forms defined below. JSON goes
 * through one shared Gson instance with Guid and collection adapters. The load and save methods
 * catch exceptions and log them instead of throwing; the loaders return null on failure.
 * readFileInfo and getBytesFromInputStream are file and stream helpers.
 */
package com.zalmelia.imindq.io.file;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.zalmelia.imindq.model.business.Guid;
import com.zalmelia.imindq.model.business.IMindQMapInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.lang.reflect.Type;
import java.util.Collection;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.stream.Format;
import org.simpleframework.xml.transform.Matcher;
import org.simpleframework.xml.transform.Transform;

public class DataLoader {

    public static final String XML_EXTENSION = ".xml";
    public static final String DMMX_EXTENSION = ".dmmx";

    /**
     * Shared by all calls; Gson instances are thread-safe. Guid has a separate serializer and
     * deserializer, and every Collection subtype is written through CollectionAdapter.
     */
    private static Gson gson = new GsonBuilder()
            .registerTypeHierarchyAdapter(Collection.class, new CollectionAdapter())
            .registerTypeAdapter(Guid.class, new GuidSerializer())
            .registerTypeAdapter(Guid.class, new GuidDeserializer()).create();
    private static final String TAG = "DataLoader";

    public static IMindQMapInfo readFileInfo(File file) {
        String filename = file.getName();
        // Drops the extension after the last dot: "plan.v2.dmmx" gives "plan.v2".
        filename = filename.substring(0, filename.lastIndexOf("."));
        // The parent folder gets a trailing slash, the third argument is null, and the last
        // argument is the file's modification time.
        IMindQMapInfo map = new IMindQMapInfo(file.getParent() + "/", filename, null, file.lastModified());
        return map;
    }

    public static byte[] getBytesFromInputStream(InputStream is) {
        byte[] bytes = new byte[0];
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // Reads one byte per call. The stream is closed also on failure, and an IOException
            // returns an empty array.
            for (; ; ) {
                int data = is.read();

                if (data == -1) {
                    break;
                } else {
                    output.write(data);
                }
            }
            output.close();
            bytes = output.toByteArray();
        } catch (IOException e) {
            // Log.d rejects a null message, so the exception itself is logged.
            Log.d("iMindQ", "IOException: " + e);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                Log.d("iMindQ", "IOException: " + e);
            }
        }
        return bytes;
    }

    public static <T> T loadFromJson(String json, Class<T> clazz) {
        T object = null;
        try {
            // Returns null for malformed JSON instead of throwing.
            object = gson.fromJson(json, clazz);
        } catch (Exception e) {
            Log.d("iMindQ", e.getMessage());
        }
        return object;
    }

    public static <T> T loadFromXml(File xmlFile, Class<T> clazz) {
        T object = null;
        try {
            // Each XML operation builds its own Persister, and MapMatcher supplies the Guid and
            // Boolean transforms.
            Format format = new Format("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
            Serializer serializer = new Persister(new MapMatcher(), format);
            object = serializer.read(clazz, xmlFile);
        } catch (Exception e) {
            Log.d("iMindQ", e.getMessage());
        }
        return object;
    }

    public static <T> T loadFromBytes(byte[] bytes, Class<T> clazz) {
        T object = null;
        try {
            Format format = new Format("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
            Serializer serializer = new Persister(new MapMatcher(), format);
            ByteArrayInputStream in = new ByteArrayInputStream(bytes);
            // Empty bytes or bytes that are not XML make read throw, and the method then returns
            // null.
            object = serializer.read(clazz, in);
            in.close();
        } catch (Exception e) {
            Log.d("iMindQ", e.getMessage());
        }
        return object;
    }

    public static <T> void saveToXmlFile(T object, File targetFile) {
        try {
            Format format = new Format("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
            Serializer serializer = new Persister(new MapMatcher(), format);
            // Overwrites targetFile; failures are only logged, so the caller cannot tell that a
            // save failed.
            serializer.write(object, targetFile);
        } catch (Exception e) {
            Log.d("iMindQ", e.getMessage());
        }
    }

    public static <T> String saveToXml(T object) {
        String xmlValue = null;
        try {
            StringWriter writer = new StringWriter();
            Format format = new Format("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
            Serializer serializer = new Persister(new MapMatcher(), format);
            serializer.write(object, writer);
            // Stays null if serialization fails.
            xmlValue = writer.getBuffer().toString();
        } catch (Exception e) {
            Log.d("iMindQ", e.getMessage());
        }
        return xmlValue;
    }

    public static <T> byte[] saveToBytes(T object) {
        String xmlValue = saveToXml(object);
        // getBytes encodes with the platform default charset, which is UTF-8 on Android.
        return xmlValue.getBytes();
    }

    public static <T> String saveToJson(T object) {
        String json = null;
        try {
            json = gson.toJson(object);
        } catch (Exception e) {
            Log.d("iMindQ", e.getMessage());
        }
        return json;
    }

    public static class MapMatcher implements Matcher {
        @Override
        public Transform match(Class type) throws Exception {
            if (type.equals(Guid.class)) {
                return new GuidTransform();
            }
            if (type.equals(Boolean.class)) {
                return new BooleanTransform();
            }
            // Returning null lets Simple fall back to its built-in transform for every other type.
            return null;
        }
    }

    public static class GuidTransform implements Transform<Guid> {

        public Guid read(String value) throws Exception {
            // Takes the text between braces when braces are present, so "{1234-abcd}" becomes
            // "1234-abcd"; text without braces is passed through unchanged.
            value = value.indexOf("{") != -1 ? value.substring(value.indexOf("{") + 1, value.indexOf("}")) : value;
            return Guid.fromString(value);
        }

        public String write(Guid value) throws Exception {
            String valueGuid = value.toString();
            // Written without braces even if Guid.toString includes them, which is a form that
            // read accepts.
            if (valueGuid.indexOf("{") != -1) {
                valueGuid = valueGuid.substring(valueGuid.indexOf("{") + 1, valueGuid.indexOf("}"));
            }
            return valueGuid;
        }
    }

    public static class BooleanTransform implements Transform<Boolean> {

        public Boolean read(String value) throws Exception {
            // Booleans are stored in XML as integers: "1" reads as true, any other integer reads
            // as false, and non-numeric text throws NumberFormatException, which fails the whole
            // read.
            Integer intBool = Integer.valueOf(value);
            return intBool == 1;
        }

        public String write(Boolean value) throws Exception {
            return value ? "1" : "0";
        }
    }

    public static class GuidDeserializer implements JsonDeserializer<Guid> {

        @Override
        public Guid deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            Guid guid = Guid.fromString(json.getAsString());
            return guid;
        }
    }

    private static class GuidSerializer implements JsonSerializer<Guid> {

        @Override
        public JsonElement serialize(Guid src, Type typeOfSrc, JsonSerializationContext context) {
            // A null Guid is written as JSON null.
            return src == null ? null : context.serialize(src.toString());
        }
    }

    private static class CollectionAdapter implements JsonSerializer<Collection<?>> {
        public JsonElement serialize(Collection<?> src, Type typeOfSrc, JsonSerializationContext context) {
            JsonArray array = null;
            // Null and empty collections both serialize as JSON null. This builder does not enable
            // serializeNulls, so Gson leaves such fields out of the output.
            if (src != null && !src.isEmpty()) {
                array = new JsonArray();
                for (Object child : src) {
                    JsonElement element = context.serialize(child);
                    array.add(element);
                }
            }
            return array;
        }
    }
}
