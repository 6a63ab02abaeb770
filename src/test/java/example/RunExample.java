package example;

import cucumber.api.CucumberOptions;
import cucumber.api.testng.AbstractTestNGCucumberTests;

/**
 * Runs example/keywords.feature; needs the login stand-in (see README).
 */
@CucumberOptions(features = "classpath:example", glue = "example", plugin = { "pretty", "html:target/cucumber-html" })
public class RunExample extends AbstractTestNGCucumberTests {
}
