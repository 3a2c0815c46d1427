package com.brasatia.api.client.rest.model;

/**
 * The answer of every call of the photos API: its payload as text, JSON for settings and images.
 */
public class ResponseBean {
    public String data;
}
