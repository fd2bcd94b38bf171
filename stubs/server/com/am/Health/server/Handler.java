// Stands in for the app's backend (which can't be had): one route of the stand-in server.
package com.am.Health.server;

/** Answers one request. Handlers run one at a time (under StandInServer's lock), so area state needs no locking. */
public interface Handler {
    Reply handle(Req req) throws Exception;
}
