/*
 * Lets a test add its own dinners, orders and reviews. dinner builds one dinner entry, and reseed
 * splices entries into a copy of the seed and restarts the backend from it. reseed has to run
 * before the screens under test are opened, because it replaces the backend and its base URL.
 */
package com.zenlaria;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import server.Backend;

/** AppTest whose backend can be restarted from the seed with extra dinners, orders and reviews. */
public abstract class DinnerSeedTest extends AppTest {

	/** A seed dinner of host 101 starting in day days at 18:00 (registration ends 3 h before). */
	protected static String dinner(String id, String title, int price, int min, int max, int day) {
		// The trailing comma lets several entries be joined and placed ahead of the seed's own
		// entries; id and title go in unescaped.
		return "{\"id\":\"" + id + "\",\"host\":\"101\",\"title\":\"" + title + "\",\"state\":\"s\",\"price\":" + price
				+ ",\"min\":" + min + ",\"max\":" + max + ",\"day\":" + day + ",\"hour\":18,\"approved\":true,\"menu\":[\"菜\"],"
				+ "\"address\":\"四川成都 武侯区\",\"lat\":\"30.6\",\"lng\":\"104.0\"},";
	}

	/** Each argument: JSON objects, each followed by a comma, put first in the seed's arrays. */
	protected void reseed(String dinners, String orders, String reviews) throws Exception {
		// Each marker must match the seed's exact spelling, with one space after the colon; if it
		// does not, nothing is inserted.
		String seed = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8)
				.replace("\"dinners\": [", "\"dinners\": [" + dinners).replace("\"orders\": [", "\"orders\": [" + orders)
				.replace("\"reviews\": [", "\"reviews\": [" + reviews);
		Path file = Files.createTempFile("seed", ".json");
		Files.write(file, seed.getBytes(StandardCharsets.UTF_8));
		// The old backend is stopped and the new one starts on a fresh port, so both base URL
		// properties are set again.
		backend.stop();
		backend = Backend.start(0, file.toString());
		System.setProperty("jincan.baseUrl", backend.baseUrl());
		System.setProperty("weixin.baseUrl", backend.baseUrl());
		// The file is removed only after the new backend has been started from it.
		file.toFile().delete();
	}
}
