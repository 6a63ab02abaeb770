/*
 * Builds a Scenario proxy that appends one entry per call to the given list and returns null for
 * every call.
 */
package com.automation.qa.isafe.keywords;

import cucumber.api.Scenario;

import java.lang.reflect.Proxy;
import java.util.List;

/**
 * Stands in for the Scenario that Cucumber hands in: records each call as its name and last
 * argument, e.g. "embed image/png" or "write Request: POST".
 */
class RecordingScenario {
	static Scenario recording(List<String> calls) {
		return (Scenario) Proxy.newProxyInstance(Scenario.class.getClassLoader(), new Class<?>[] { Scenario.class },
				(proxy, method, args) -> {
					// Calls without arguments get null args and fail here.
					calls.add(method.getName() + " " + args[args.length - 1]);
					return null;
				});
	}
}
