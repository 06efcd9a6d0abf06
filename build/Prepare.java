// Build helper, run by the pom with `java build/Prepare.java` (JDK 11+ single-file launch).
//   aars DIR OUT            unpack classes.jar and libs/*.jar of each AAR in DIR into OUT
//   public RES OUT R.java.. write OUT (values/public.xml) pinning each resource that RES defines, and
//                           declaring every R.id, to the id that the committed R.java files give it
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.*;

public class Prepare {
	/**
	 * Dispatches on the first argument: "aars" unpacks AARs, and any other value runs the public
	 * mode, with the R.java paths taken from the fourth argument on.
	 */
	public static void main(String[] args) throws Exception {
		if (args[0].equals("aars")) aars(Paths.get(args[1]), Paths.get(args[2]));
		else publicXml(Paths.get(args[1]), Paths.get(args[2]), Arrays.copyOfRange(args, 3, args.length));
	}

	/**
	 * A missing DIR is a no-op, so a build without AARs still runs. Each AAR is streamed once, and
	 * its matching jar entries are unpacked as they are reached.
	 */
	static void aars(Path dir, Path out) throws IOException {
		if (!Files.isDirectory(dir)) return;
		try (DirectoryStream<Path> aars = Files.newDirectoryStream(dir, "*.aar")) {
			for (Path aar : aars) {
				try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(aar))) {
					for (ZipEntry e; (e = zip.getNextEntry()) != null;) {
						// The nested jar is read straight from the outer stream, which is
						// positioned at this entry's data, so no temporary file is written.
						if (e.getName().equals("classes.jar") || e.getName().matches("libs/[^/]+\\.jar")) unjar(zip, out);
					}
				}
			}
		}
	}

	static void unjar(InputStream in, Path out) throws IOException {
		// This wrapper is never closed, because closing it would also close the AAR stream that
		// aars is still reading.
		ZipInputStream jar = new ZipInputStream(in);
		for (ZipEntry e; (e = jar.getNextEntry()) != null;) {
			// Directories are created as files need them. META-INF is skipped so that manifests
			// and signature files from the jars stay out of OUT.
			if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
			Path target = out.resolve(e.getName());
			Files.createDirectories(target.getParent());
			// A later jar overwrites a class of the same name from an earlier one. Files.copy
			// reads only to the end of the current entry.
			Files.copy(jar, target, StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/**
	 * Builds type -> (name -> hex id) from the R.java files, then writes one public entry for each
	 * pair that RES defines, plus every id.
	 */
	static void publicXml(Path res, Path out, String[] rFiles) throws Exception {
		// TreeMaps keep the output sorted by type and then by name, so the same inputs always give
		// the same file.
		Map<String, Map<String, String>> ids = new TreeMap<>();
		// A class line sets the current type, and a field line gives a name and its hex value. For
		// example, "public static final int app_name = 0x7f0b0001;" under class string yields
		// string -> app_name -> 0x7f0b0001.
		Pattern type = Pattern.compile("public static final class (\\w+)"), field = Pattern.compile("public static final int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+)");
		for (String r : rFiles) {
			String current = null;
			for (String line : Files.readAllLines(Paths.get(r))) {
				Matcher t = type.matcher(line), f = field.matcher(line);
				// Styleable fields are skipped because they are not single resource ids.
				// putIfAbsent keeps the value from the first R file that names a field.
				if (t.find()) current = t.group(1);
				else if (f.find() && !current.equals("styleable")) ids.computeIfAbsent(current, k -> new TreeMap<>()).putIfAbsent(f.group(1), f.group(2));
			}
		}
		Set<String> defined = defined(res);
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
		for (Map.Entry<String, Map<String, String>> t : ids.entrySet()) {
			for (Map.Entry<String, String> e : t.getValue().entrySet()) {
				boolean id = t.getKey().equals("id");
				// A non-id entry is dropped unless RES defines its type/name, so only resources of
				// this project are pinned. Ids are always kept.
				if (!id && !defined.contains(t.getKey() + "/" + e.getKey())) continue;
				// Each id is also declared as an item, so its public entry names an existing
				// resource even when no layout declares it.
				if (id) xml.append("\t<item type=\"id\" name=\"").append(e.getKey()).append("\"/>\n");
				xml.append("\t<public type=\"").append(t.getKey()).append("\" name=\"").append(e.getKey()).append("\" id=\"").append(e.getValue()).append("\"/>\n");
			}
		}
		Files.createDirectories(out.getParent());
		Files.write(out, xml.append("</resources>\n").toString().getBytes("UTF-8"));
	}

	/** type/name of each resource that the res folder defines, as R names them */
	static Set<String> defined(Path res) throws Exception {
		Set<String> names = new HashSet<>();
		if (!Files.isDirectory(res)) return names;
		try (DirectoryStream<Path> dirs = Files.newDirectoryStream(res)) {
			for (Path dir : dirs) {
				// Qualifiers after the first dash are dropped, so drawable-hdpi and
				// drawable-xxhdpi both give drawable.
				String type = dir.getFileName().toString().split("-")[0];
				try (DirectoryStream<Path> files = Files.newDirectoryStream(dir)) {
					for (Path file : files) {
						if (!type.equals("values")) {
							// Strips the extension, and a preceding .9 for nine-patches:
							// icon.9.png gives drawable/icon, and main.xml in layout gives
							// layout/main.
							names.add(type + "/" + file.getFileName().toString().replaceFirst("(\\.9)?\\.\\w+$", ""));
							continue;
						}
						// Values files are parsed, and each element directly under the root counts
						// as one resource.
						NodeList items = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file.toFile()).getDocumentElement().getChildNodes();
						for (int i = 0; i < items.getLength(); i++) {
							if (!(items.item(i) instanceof Element)) continue;
							Element item = (Element) items.item(i);
							// Dots become underscores as in R field names, so Theme.App is
							// recorded as Theme_App.
							String tag = item.getTagName(), name = item.getAttribute("name").replace('.', '_');
							// A declare-styleable adds each nested attr, not its own name. An item
							// adds its type attribute, any tag ending in array adds array, and any
							// other tag is its own type.
							if (tag.equals("declare-styleable")) {
								NodeList attrs = item.getElementsByTagName("attr");
								for (int a = 0; a < attrs.getLength(); a++) names.add("attr/" + ((Element) attrs.item(a)).getAttribute("name"));
							} else if (tag.equals("item")) names.add(item.getAttribute("type") + "/" + name);
							else names.add((tag.endsWith("array") ? "array" : tag) + "/" + name);
						}
					}
				}
			}
		}
		return names;
	}
}
