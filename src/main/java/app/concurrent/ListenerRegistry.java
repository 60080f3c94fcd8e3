/*
 * Keeps event handlers grouped by an event class key, each handler mapped to an executor, along
 * with a default executor and a queue of pending events.
 */
package app.concurrent;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import data.CityData;

import events.ConfigDependency;
import events.EventHandler;
import events.EventSubscriber;

public final class ListenerRegistry implements EventSubscriber, ConfigDependency {
	public final HashMap listenersByType;
	public final Executor executor;
	public ArrayDeque pendingEvents;

	public ListenerRegistry(Executor executor) {
		this.listenersByType = new HashMap();
		this.pendingEvents = new ArrayDeque();
		this.executor = executor;
	}


	/**
	 * Every handler is stored under the CityData.class key. The method is synchronized so the
	 * inner map is created only once, and adding the same handler again replaces its executor. A
	 * null executor fails at getClass() and a null handler fails in ConcurrentHashMap.
	 */
	public final synchronized void addListener(Executor executor2, EventHandler obj) {
		executor2.getClass();
		if (!this.listenersByType.containsKey(CityData.class)) {
			this.listenersByType.put(CityData.class, new ConcurrentHashMap());
		}
		((ConcurrentHashMap) this.listenersByType.get(CityData.class)).put(obj, executor2);
	}

}
