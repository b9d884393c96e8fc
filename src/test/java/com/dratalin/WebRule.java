package com.dratalin;

import org.junit.rules.ExternalResource;

import standin.WebStandIn;

/** Starts the web stand-in for each test and points the app's HTTP requests at it. */
public class WebRule extends ExternalResource {
	public WebStandIn standIn;

	@Override
	protected void before() throws Throwable {
		standIn = WebStandIn.start(0);
		standIn.useAsProxy();
	}

	@Override
	protected void after() {
		standIn.stop();
	}
}
