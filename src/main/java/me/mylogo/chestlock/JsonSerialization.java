package me.mylogo.chestlock;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Keeps a list of items in one JSON file: the items under "items" of the root object, beside
 * whatever the saver adds to it. Saving writes the temporary file first and then moves it over
 * the real one.
 */
public class JsonSerialization<T> {
	private final Function<T, JsonObject> serializer;
	private final Function<JsonObject, T> deserializer;
	private final Function<Boolean, File> fileGetter;
	private final Consumer<JsonObject> saver;
	private final Consumer<JsonObject> loader;

	public JsonSerialization(Function<T, JsonObject> serializer, Function<JsonObject, T> deserializer,
							 Function<Boolean, File> fileGetter) {
		this(serializer, deserializer, fileGetter, root -> {}, root -> {});
	}

	public JsonSerialization(Function<T, JsonObject> serializer, Function<JsonObject, T> deserializer,
							 Function<Boolean, File> fileGetter, Consumer<JsonObject> saver, Consumer<JsonObject> loader) {
		this.serializer = serializer;
		this.deserializer = deserializer;
		this.fileGetter = fileGetter;
		this.saver = saver;
		this.loader = loader;
	}

	/**
	 * Empty when there is no file yet; otherwise the loader is fed the root object.
	 */
	public List<T> read() {
		List<T> list = new ArrayList<>();
		File file = fileGetter.apply(false);
		if (!file.exists()) {
			return list;
		}
		try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
			JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
			if (root.has("items")) {
				for (JsonElement element : root.getAsJsonArray("items")) {
					list.add(deserializer.apply(element.getAsJsonObject()));
				}
			}
			loader.accept(root);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return list;
	}

	public void save(List<T> list) {
		JsonObject root = new JsonObject();
		JsonArray items = new JsonArray();
		list.stream().map(serializer).forEach(items::add);
		root.add("items", items);
		saver.accept(root);
		File temp = fileGetter.apply(true);
		try {
			// A plain Gson leaves null values out, which the loaders read back as missing.
			try (Writer writer = Files.newBufferedWriter(temp.toPath(), StandardCharsets.UTF_8)) {
				new Gson().toJson(root, writer);
			}
			Files.move(temp.toPath(), fileGetter.apply(false).toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
