Feature: Keywords on a web page and on the login service

  Scenario: Find elements on a local page
    Given the example page is open
    Then the element "Title#xpath=//h1" is found
    And the page-object field "userName" is found
    And the element "Help#lnktext=Open help" is present

  Scenario: Log in, then call the login service
    Given a login token for "ann@example.com" with password "ann-pass"
    When the login service on BASE_URL is called with "bob@example.com" and "bob-pass"
    Then the status is 200 and the response has "message:success"
