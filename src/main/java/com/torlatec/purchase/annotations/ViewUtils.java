/*
 * Both public entry points lead to one reflective pass that takes a view lookup. The activity
 * version first applies the layout from @ContentView, then searches the activity. The view version
 * searches under a given root, so a fragment can be filled from its inflated view. The pass walks
 * the handler's class and its superclasses and, for each class, fills the annotated fields before
 * it binds the annotated click methods.
 */
package com.torlatec.purchase.annotations;

import android.app.Activity;
import android.view.View;

import com.torlatec.purchase.annotations.annotation.ContentView;
import com.torlatec.purchase.annotations.annotation.ViewInject;
import com.torlatec.purchase.annotations.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reads the annotations of an activity or fragment: @ContentView sets the activity's layout,
 * @ViewInject fills a field with the view of that id, @OnClick makes a method the click handler
 * of the views with those ids. Views that are not found are skipped.
 */
public class ViewUtils {

	private ViewUtils() {
	}

	public static void inject(final Activity activity) {
		ContentView contentView = activity.getClass().getAnnotation(ContentView.class);
		if (contentView != null) {
			// Must come before the lookup, since findViewById finds nothing until a layout is set.
			activity.setContentView(contentView.value());
		}
		inject(activity, new Finder() {
			@Override
			public View findViewById(int id) {
				return activity.findViewById(id);
			}
		});
	}

	public static void inject(Object handler, final View view) {
		inject(handler, new Finder() {
			@Override
			public View findViewById(int id) {
				return view.findViewById(id);
			}
		});
	}

	private static void inject(final Object handler, Finder finder) {
		// Stops at the first class whose name starts with android. or java., so platform
		// superclasses are never scanned; getDeclaredFields sees only one class's own members,
		// hence the walk up the chain.
		for (Class<?> type = handler.getClass(); type != null && !type.getName().startsWith("android.") && !type.getName().startsWith("java."); type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				ViewInject viewInject = field.getAnnotation(ViewInject.class);
				if (viewInject == null) {
					continue;
				}
				View view = finder.findViewById(viewInject.value());
				if (view != null) {
					try {
						// Lets private fields be written.
						field.setAccessible(true);
						field.set(handler, view);
					} catch (IllegalAccessException e) {
						// Rethrown unchecked so the inject methods declare no checked exceptions.
						throw new RuntimeException(e);
					}
				}
			}
			for (final Method method : type.getDeclaredMethods()) {
				OnClick onClick = method.getAnnotation(OnClick.class);
				if (onClick == null) {
					continue;
				}
				method.setAccessible(true);
				// One listener per method is shared by all its ids; the method must accept a
				// single View, or invoke fails at click time and the error surfaces as a
				// RuntimeException.
				View.OnClickListener listener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							method.invoke(handler, v);
						} catch (Exception e) {
							throw new RuntimeException(e);
						}
					}
				};
				for (int id : onClick.value()) {
					View view = finder.findViewById(id);
					if (view != null) {
						view.setOnClickListener(listener);
					}
				}
			}
		}
	}

	private interface Finder {
		View findViewById(int id);
	}
}
