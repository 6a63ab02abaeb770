/*
 * findWebElement resolves these fields by name, and the text before # becomes locatorDescription.
 */
package example;

/**
 * Page object of example/page.html: each field is a "description#identifier=locator" text.
 */
public class HomePage {
	public String userName = "User name#id=user";
	public String helpLink = "Help link#lnktext=Open help";
}
