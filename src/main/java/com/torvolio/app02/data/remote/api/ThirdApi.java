package com.torvolio.app02.data.remote.api;

/**
 * Calls to third-party services, built on the same Retrofit as TorvolioApi. The third-party
 * sign-in and share services are not part of this app's server, so no call is declared.
 */
public interface ThirdApi {
}
