/*
 * Holds three mutable untyped references that stay null until callers assign them.
 */
package routing;

/** Routing state of an audio track: the handler device changes go to, its listener, the sink's holder. */
public class Downloader {
    public Object handler;
    public Object listener;
    public Object sinkHolder;
}
