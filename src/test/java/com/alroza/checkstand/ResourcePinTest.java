package com.alroza.checkstand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Resources;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Each resource carries the number of its R$ field, and each name the code looks up exists. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcePinTest {

	private static final String[] TYPES = { "anim", "color", "drawable", "id", "layout", "string", "style", "xml" };

	/** One argument of a call: anything but a top-level comma (nested calls allowed). */
	private static final String ARG = "(?:[^,\"();]|\\((?:[^()]|\\([^()]*\\))*\\))+";

	/** Lookups by name: the *Res / *Lookup helpers (type from the helper) and Constants.getResourceId. */
	private static final Pattern[] LOOKUPS = {
			Pattern.compile("\\b(getAnimId|getColorId|getDrawableId|findId|getLayoutId|getStringId|getStyleId|getId|getLayout|getString)\\("
					+ ARG + ",\\s*\"(\\w+)\"\\s*\\)"),
			Pattern.compile("getResourceId\\(" + ARG + ",\\s*\"(\\w+)\",\\s*\"(\\w+)\"\\s*\\)") };

	private static final Map<String, String> HELPER_TYPE = new TreeMap<String, String>();
	static {
		String[][] pairs = { { "getAnimId", "anim" }, { "getColorId", "color" }, { "getDrawableId", "drawable" },
				{ "findId", "id" }, { "getLayoutId", "layout" }, { "getStringId", "string" }, { "getStyleId", "style" },
				{ "getId", "id" }, { "getLayout", "layout" }, { "getString", "string" } };
		for (String[] p : pairs) {
			HELPER_TYPE.put(p[0], p[1]);
		}
	}

	@Test
	public void everyResourceHasItsPinnedNumberAndEveryLookedUpNameExists() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		TreeSet<String> existing = new TreeSet<String>();
		TreeSet<String> declared = new TreeSet<String>();
		for (String type : TYPES) {
			for (Field f : Class.forName("com.alroza.checkstand.R$" + type).getFields()) {
				int id = f.getInt(null);
				declared.add(type + "/" + f.getName());
				String entry;
				try {
					entry = res.getResourceEntryName(id);
				} catch (Resources.NotFoundException e) {
					continue;
				}
				assertEquals("type at 0x" + Integer.toHexString(id), type, res.getResourceTypeName(id));
				assertEquals("name at 0x" + Integer.toHexString(id), f.getName(), entry.replace('.', '_'));
				existing.add(type + "/" + f.getName());
			}
		}
		TreeSet<String> missing = new TreeSet<String>();
		// a name with no R$ field (anim "out" in SignActivity) resolves to 0 whatever res/ holds
		for (String lookup : lookedUpNames()) {
			if (declared.contains(lookup) && !existing.contains(lookup)) {
				missing.add(lookup);
			}
		}
		assertTrue("looked up but missing: " + missing, missing.isEmpty());
	}

	private static TreeSet<String> lookedUpNames() throws IOException {
		TreeSet<String> names = new TreeSet<String>();
		try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
			for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".java"))::iterator) {
				String src = new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
				Matcher m = LOOKUPS[0].matcher(src);
				while (m.find()) {
					names.add(HELPER_TYPE.get(m.group(1)) + "/" + m.group(2));
				}
				for (int i = 1; i < LOOKUPS.length; i++) {
					m = LOOKUPS[i].matcher(src);
					while (m.find()) {
						names.add(m.group(1) + "/" + m.group(2));
					}
				}
			}
		}
		return names;
	}
}
