/*
 * Declares an empty public class with no members of its own.
 */
package com.automation.qa.isafe.utilities;

public class ExcelReadWrite {

}
