// Stand-in for the ride-hailing SDK's SessionConfiguration (com.uber.sdk.rides.client), which no
// registry here serves: the client id, redirect URI, scopes and environment of a session.
package com.uber.sdk.rides.client;

import com.uber.sdk.core.auth.Scope;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Keeps only the client id, redirect URI, scopes and environment; the SDK's configuration also has
 * custom scopes and a locale, which this stub does not.
 */
public class SessionConfiguration {

    public enum Environment {
        PRODUCTION,
        SANDBOX
    }

    private final String clientId;
    private final String redirectUri;
    private final List<Scope> scopes;
    private final Environment environment;

    private SessionConfiguration(Builder builder) {
        this.clientId = builder.clientId;
        this.redirectUri = builder.redirectUri;
        this.scopes = Collections.unmodifiableList(new ArrayList<>(builder.scopes));
        this.environment = builder.environment != null ? builder.environment : Environment.PRODUCTION;
    }

    public String getClientId() {
        return clientId;
    }

    public String getRedirectUri() {
        return redirectUri;
    }

    public List<Scope> getScopes() {
        return scopes;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public static class Builder {
        private String clientId;
        private String redirectUri;
        private Collection<Scope> scopes = Collections.emptyList();
        private Environment environment;

        public Builder setClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder setRedirectUri(String redirectUri) {
            this.redirectUri = redirectUri;
            return this;
        }

        public Builder setScopes(Collection<Scope> scopes) {
            this.scopes = scopes != null ? scopes : Collections.<Scope>emptyList();
            return this;
        }

        /** A null environment means production. */
        public Builder setEnvironment(Environment environment) {
            this.environment = environment;
            return this;
        }

        public SessionConfiguration build() {
            if (clientId == null) {
                throw new NullPointerException("Client must be set");
            }
            return new SessionConfiguration(this);
        }
    }
}
