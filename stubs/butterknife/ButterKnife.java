// Stand-in for ButterKnife's view binding. The tree holds binders of two generations: 7.x
// ($$ViewBinder classes driven through a Finder) and 8.x (_ViewBinding classes built with the
// target and its view). bind() looks for the first, then the second, up the target's class chain.
package butterknife;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import java.lang.reflect.Constructor;
import java.util.Map;

public final class ButterKnife {

    private ButterKnife() {
    }

    /** Where a binder looks views up: in a view, an activity or a dialog. */
    public enum Finder {
        VIEW {
            @Override
            protected View findView(Object source, int id) {
                return ((View) source).findViewById(id);
            }

            @Override
            View rootView(Object source) {
                return (View) source;
            }
        },
        ACTIVITY {
            @Override
            protected View findView(Object source, int id) {
                return ((Activity) source).findViewById(id);
            }

            @Override
            View rootView(Object source) {
                return ((Activity) source).getWindow().getDecorView();
            }
        },
        DIALOG {
            @Override
            protected View findView(Object source, int id) {
                return ((Dialog) source).findViewById(id);
            }

            @Override
            View rootView(Object source) {
                return ((Dialog) source).getWindow().getDecorView();
            }
        };

        protected abstract View findView(Object source, int id);

        abstract View rootView(Object source);

        public <T> T findRequiredView(Object source, int id, String who) {
            T view = findOptionalView(source, id, who);
            if (view == null) {
                throw new IllegalStateException("Required view with ID " + id + " for " + who + " was not found.");
            }
            return view;
        }

        @SuppressWarnings("unchecked")
        public <T> T findOptionalView(Object source, int id, String who) {
            return (T) findView(source, id);
        }

        @SuppressWarnings("unchecked")
        public <T> T castView(View view, int id, String who) {
            try {
                return (T) view;
            } catch (ClassCastException e) {
                throw new IllegalStateException("View with ID " + id + " for " + who + " was of the wrong type.", e);
            }
        }

        public Context getContext(Object source) {
            return rootView(source).getContext();
        }
    }

    /** A 7.x generated binder. */
    public interface ViewBinder<T> {
        void bind(Finder finder, T target, Object source);

        void unbind(T target);
    }

    private static final Map<Object, Object> BOUND = new java.util.WeakHashMap<>();

    /**
     * These return nothing, unlike ButterKnife 8, whose bind returns an Unbinder; a binder or
     * binding that is found is kept in BOUND for unbind() instead.
     */
    public static void bind(Activity target) {
        bind(target, target, Finder.ACTIVITY);
    }

    public static void bind(View target) {
        bind(target, target, Finder.VIEW);
    }

    public static void bind(Dialog target) {
        bind(target, target, Finder.DIALOG);
    }

    public static void bind(Object target, Activity source) {
        bind(target, source, Finder.ACTIVITY);
    }

    public static void bind(Object target, View source) {
        bind(target, source, Finder.VIEW);
    }

    public static void bind(Object target, Dialog source) {
        bind(target, source, Finder.DIALOG);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void bind(Object target, Object source, Finder finder) {
        for (Class<?> cls = target.getClass(); cls != null && !cls.getName().startsWith("android."); cls = cls.getSuperclass()) {
            try {
                ViewBinder binder = (ViewBinder) Class.forName(cls.getName() + "$$ViewBinder").newInstance();
                binder.bind(finder, target, source);
                BOUND.put(target, binder);
                return;
            } catch (ClassNotFoundException e) {
                // no 7.x binder for this class: try the 8.x one
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Unable to bind views for " + target.getClass().getName(), e);
            }
            try {
                Class<?> binding = Class.forName(cls.getName() + "_ViewBinding");
                Constructor<?> constructor = binding.getConstructor(cls, View.class);
                BOUND.put(target, constructor.newInstance(target, finder.rootView(source)));
                return;
            } catch (ClassNotFoundException | NoSuchMethodException e) {
                // neither generation binds this class: try its superclass
            } catch (ReflectiveOperationException e) {
                // A failure thrown inside the binding's constructor arrives wrapped in a
                // RuntimeException here, whereas ButterKnife 8 rethrows an unchecked cause
                // unchanged.
                throw new RuntimeException("Unable to bind views for " + target.getClass().getName(), e);
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void unbind(Object target) {
        // Finds the binder stored for this instance, so a target that was never bound does
        // nothing, whereas ButterKnife 7 looks the binder up by the target's class.
        Object binder = BOUND.remove(target);
        if (binder instanceof ViewBinder) {
            ((ViewBinder) binder).unbind(target);
        } else if (binder instanceof Unbinder) {
            ((Unbinder) binder).unbind();
        }
    }
}
