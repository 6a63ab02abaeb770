/*
 * Tests JSONReader, Alphabet, RandomDataGenerator and OutputAndLog.createOutputDirectory, writing
 * JSON inputs to temporary folders. createOutputDirectory is checked in a child JVM that runs this
 * class's main in a new folder, because the folder it makes depends on the working directory and
 * the timeStamp property.
 */
package com.automation.qa.isafe.utilities;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNull;
import static org.testng.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.testng.annotations.Test;

public class UtilitiesTest {

	@Test
	public void jsonReaderReadsObjectAndArrayFiles() throws Exception {
		Path folder = Files.createTempDirectory("json");
		// Files.writeString returns the path it wrote, so the reader gets that file's name.
		JSONReader object = new JSONReader(Files.writeString(folder.resolve("object.json"), "{\"name\":\"Ann\",\"age\":5}").toString());
		assertEquals(object.getJSONObjectValue("name"), "Ann");
		// Whole numbers come back as Long, so age equals 5L.
		assertEquals(object.getJSONObjectValue(object.jsonObject, "age"), 5L);
		assertNull(object.jsonArray);

		JSONReader array = new JSONReader(Files.writeString(folder.resolve("array.json"), "[{\"id\":1},{\"id\":2,\"name\":\"Bob\"}]").toString());
		// A key lookup on an array file gives null instead of failing.
		assertNull(array.getJSONObjectValue("id"));
		// The two-argument form finds the element with id 2 from the text "2"; the three-argument
		// form compares the value as given, so Long 2L matches and Integer 2 does not.
		assertEquals(array.getJSONObjectContainsKeyValue("id", "2").get("name"), "Bob");
		assertEquals(array.getJSONObjectContainsKeyValue(array.jsonArray, "id", 2L).get("name"), "Bob");
		assertNull(array.getJSONObjectContainsKeyValue(array.jsonArray, "id", 2));

		// A missing file leaves both fields null instead of throwing.
		JSONReader missing = new JSONReader(folder.resolve("missing.json").toString());
		assertNull(missing.jsonObject);
		assertNull(missing.jsonArray);
	}

	@Test
	public void alphabetIteratesTheLetterRange() {
		List<String> letters = new ArrayList<>();
		// The start is left out and the end is kept: AA to AD gives AB, AC, AD.
		new Alphabet("AA", "AD").forEach(letters::add);
		assertEquals(letters, List.of("AB", "AC", "AD"));
	}

	@Test
	public void randomDataGeneratorGivesLetters() throws Exception {
		// Letters count from a=0, so 25 is z and 26 rolls over to aa, as with spreadsheet columns;
		// -1 gives -a.
		assertEquals(RandomDataGenerator.toAlphabetic(0), "a");
		assertEquals(RandomDataGenerator.toAlphabetic(25), "z");
		assertEquals(RandomDataGenerator.toAlphabetic(26), "aa");
		assertEquals(RandomDataGenerator.toAlphabetic(-1), "-a");
		assertTrue(RandomDataGenerator.convertTimeStampToAplhabhets().matches("[a-z]+"));

		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// System.out is swapped to capture what main prints, and it is restored in finally even if
		// main throws.
		System.setOut(new PrintStream(printed));
		try {
			RandomDataGenerator.main(new String[0]);
		} finally {
			System.setOut(console);
		}
		// The output starts with an underscore-separated timestamp that ends in AM or PM, followed
		// by a line break.
		assertTrue(printed.toString().matches("(?s)\\d{4}_\\d\\d_\\d\\d_\\d\\d_\\d\\d_\\d\\d_[AP]M\\R.*"));
		// The last line is the same on every run, so it does not depend on the current time.
		assertTrue(printed.toString().endsWith("alphabets:ayawayaw_away_aybc_awbd_axbe_bbay_am" + System.lineSeparator()));
	}

	/** Run in a new folder by the test below. */
	public static void main(String[] args) {
		System.out.println(OutputAndLog.createOutputDirectory());
	}

	@Test
	public void createOutputDirectoryMakesTestResultsFolders() throws Exception {
		File folder = Files.createTempDirectory("run").toFile().getCanonicalFile();
		// The child JVM gets this test's class path and a fixed timeStamp, and it runs in the temp
		// folder, so TestResults is created there.
		Process run = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), "-DtimeStamp=2026_12_15_10_00_00_AM", UtilitiesTest.class.getName())
				.directory(folder).start();
		// Only the last printed line is compared, since the child may print other lines first.
		String[] printed = new String(run.getInputStream().readAllBytes()).split("\\R");
		String expected = folder + File.separator + "TestResults" + File.separator + "2026_12_15_10_00_00_AM";
		// The printed path is absolute: the working folder, then TestResults, then the timestamp.
		assertEquals(printed[printed.length - 1], expected);
		assertTrue(new File(expected).isDirectory());
	}
}
