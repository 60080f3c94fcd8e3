/*
 * Fills seven untyped slots with values whose meaning depends on the constructor that ran. The
 * component-definition constructor sorts a definition's declared dependencies into read-only key
 * sets and keeps the factory in g; the resolver methods then refuse any key missing from the
 * matching set and otherwise delegate to g. The InstallationTokenResult constructor copies a
 * result so that j can replace its status and h can rebuild it after checking required fields. The
 * other constructors store durations and a count, prepare a tooltip window, or keep four
 * initializers, a ConfigStore and a TimeSource.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.q_2;

import androidx.appcompat.R;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.concurrent.ComponentDefinition;
import app.concurrent.ComponentFactory;
import app.concurrent.DependencyKey;
import app.concurrent.DependencyRequirement;
import components.DependencyResolver;
import app.concurrent.NoOpComponent;
import config.ConfigDependency;
import app.azan.helper.AzanHelper;
import initializers.ComponentInitializer;
import installation.InstallationTokenResult;
import installation.RegistrationStatus;
import providers.DeferredProvider;
import providers.DependencyProvider;
import store.ConfigStore;
import store.TimeSource;

// Holder whose generic slots a..g are used differently by each constructor.
public final class j4_2 implements DependencyResolver {

    /**
     * The type of each slot depends on the chosen constructor; the resolver methods cast a to d to
     * Set and g to DependencyResolver, so they need an instance built by the definition
     * constructor.
     */
    public Object a;
    public Object b;
    public Object c;
    public Object d;
    public Object e;
    public Object f;
    public Object g;

    /**
     * With mode 8, a holds 10 seconds and b and c hold 30 seconds, all as nanosecond Longs, and d
     * holds the Integer 10; any other mode leaves every slot null.
     */
    public j4_2(int mode) {
        if (mode == 8) {
            long initialDelay = TimeUnit.SECONDS.toNanos(10L);
            this.a = initialDelay;
            this.b = this.c = TimeUnit.SECONDS.toNanos(30L);
            this.d = (Object) 10;
        }
    }

    @Override
    public final Object a(Class type) {
        // Checks the class's key against a, the set of direct requirements, and throws q_2 naming
        // the class when it was never declared.
        if (!((Set) this.a).contains(DependencyKey.of(type))) {
            Class requested = type;
            throw new q_2(String.format("Attempting to request an undeclared dependency %s.", new Object[]{requested}), 9);

        } else {
            Object resolved = ((DependencyResolver) this.g).a(type);
            // A resolved ConfigDependency is never returned; the caller gets a new NoOpComponent
            // instead.
            if (type.equals(ConfigDependency.class)) {
                ConfigDependency config = (ConfigDependency) resolved;
                resolved = new NoOpComponent();
            }
            return resolved;
        }
    }

    @Override
    public final DependencyProvider b(DependencyKey key) {
        // Provider requests pass only for keys sorted into b, the providers that are neither
        // deferred nor sets.
        if (!((Set) this.b).contains(key)) {
            DependencyKey requested = key;
            throw new q_2(String.format("Attempting to request an undeclared dependency Provider<%s>.", new Object[]{requested}), 9);
        } else {
            return ((DependencyResolver) this.g).b(key);
        }
    }

    @Override
    public final DeferredProvider c(DependencyKey key) {
        // Deferred requests pass only for keys declared with injection 2.
        if (!((Set) this.c).contains(key)) {
            DependencyKey requested = key;
            throw new q_2(String.format("Attempting to request an undeclared dependency Deferred<%s>.", new Object[]{requested}), 9);
        } else {
            return ((DependencyResolver) this.g).c(key);
        }
    }

    @Override
    public final Set d(DependencyKey key) {
        // Set requests are checked against d, the directly injected sets; keys in e, the set
        // providers, are refused here.
        if (!((Set) this.d).contains(key)) {
            DependencyKey requested = key;
            throw new q_2(String.format("Attempting to request an undeclared dependency Set<%s>.", new Object[]{requested}), 9);
        } else {
            return ((DependencyResolver) this.g).d(key);
        }
    }

    /**
     * The class overloads wrap the class in a DependencyKey and reuse the key-based checks.
     */
    @Override
    public final DependencyProvider e(Class type) {
        return b(DependencyKey.of(type));
    }

    @Override
    public final Object f(DependencyKey key) {
        // Unlike a, this key-based lookup returns the parent's result without the ConfigDependency
        // substitution.
        if (!((Set) this.a).contains(key)) {
            DependencyKey requested = key;
            throw new q_2(String.format("Attempting to request an undeclared dependency %s.", new Object[]{requested}), 9);
        } else {
            return ((DependencyResolver) this.g).f(key);
        }
    }

    @Override
    public final DeferredProvider g(Class type) {
        return c(DependencyKey.of(type));
    }

    public final Set i(Class type) {
        return d(DependencyKey.of(type));
    }

    public j4_2(ComponentInitializer first, ComponentInitializer second, ComponentInitializer third, ComponentInitializer fourth, ConfigStore configStore, TimeSource timeSource) {
        // g takes the result of AzanHelper.createPreferenceStore, which is given 150 and a
        // callback built around this instance.
        this.g = AzanHelper.createPreferenceStore(150, new android.support.v4.media.session.l_2(this, 18));
        this.a = first;
        this.b = second;
        this.c = third;
        this.d = fourth;
        this.e = configStore;
        this.f = timeSource;
    }

    public j4_2(ComponentDefinition definition, ComponentFactory factory) {
        Set required = new HashSet();
        Set providers = new HashSet();
        Set deferred = new HashSet();
        Set sets = new HashSet();
        Set setProviders = new HashSet();
        Iterator iterator = definition.dependencies.iterator();

        // Sort each requirement by how it is injected and whether it is a set.
        while (iterator.hasNext()) {
            DependencyRequirement requirement = (DependencyRequirement) iterator.next();
            boolean direct;
            // Injection 0 is a direct value: type 2 sends the key to sets, and any other type
            // sends it to required.
            if (requirement.injection == 0) {
                direct = true;
            } else {
                direct = false;
            }

            boolean isSet;
            boolean isDeferred;
            if (direct) {
                int kind = requirement.type;
                if (kind == 2) {
                    isSet = true;
                } else {
                    isSet = false;
                }

                if (isSet) {
                    sets.add(requirement.key);
                } else {
                    required.add(requirement.key);
                }
            } else {
                // For other injections, 2 is deferred whatever the type; the rest become
                // providers, or set providers when type is 2, so injection 1 with type 2 lands in
                // setProviders.
                if (requirement.injection == 2) {
                    isDeferred = true;
                } else {
                    isDeferred = false;
                }

                if (isDeferred) {
                    deferred.add(requirement.key);
                } else {
                    int kind = requirement.type;
                    if (kind == 2) {
                        isSet = true;
                    } else {
                        isSet = false;
                    }

                    if (isSet) {
                        setProviders.add(requirement.key);
                    } else {
                        providers.add(requirement.key);
                    }
                }
            }
        }

        // Any published type makes ConfigDependency an implicit direct requirement, which a then
        // answers with a NoOpComponent.
        if (!definition.publishedTypes.isEmpty()) {
            required.add(DependencyKey.of(ConfigDependency.class));
        }

        // These are read-only views of sets that no other code holds, so the declared keys are
        // fixed after construction.
        this.a = Collections.unmodifiableSet(required);
        this.b = Collections.unmodifiableSet(providers);
        this.c = Collections.unmodifiableSet(deferred);
        this.d = Collections.unmodifiableSet(sets);
        this.e = Collections.unmodifiableSet(setProviders);
        this.f = definition.publishedTypes;
        this.g = factory;
    }

    public j4_2(Context context) {
        // For the tooltip, d holds the window layout params, e a Rect, and f and g two-int arrays,
        // all allocated once here; b is the inflated abc_tooltip view and c is its message text.
        this.d = new WindowManager.LayoutParams();
        this.e = new Rect();
        this.f = new int[2];
        this.g = new int[2];
        this.a = context;
        // With a null parent, the root's own layout attributes are not applied.
        View tooltipView = LayoutInflater.from(context)
            .inflate(R.layout.abc_tooltip, null);
        this.b = tooltipView;
        this.c = (TextView) tooltipView.findViewById(R.id.message);
        ((WindowManager.LayoutParams) this.d).setTitle(j4_2.class.getSimpleName());
        ((WindowManager.LayoutParams) this.d).packageName = ((Context) this.a).getPackageName();
        ((WindowManager.LayoutParams) this.d).type = 1002;
        ((WindowManager.LayoutParams) this.d).width = -2;
        ((WindowManager.LayoutParams) this.d).height = -2;
        ((WindowManager.LayoutParams) this.d).format = -3;
        ((WindowManager.LayoutParams) this.d).windowAnimations = R.style.Animation_AppCompat_Tooltip;
        ((WindowManager.LayoutParams) this.d).flags = 24;
    }

    /**
     * Copies every field, nulls included; h later checks only b, e and f.
     */
    public j4_2(InstallationTokenResult result) {
        this.a = result.id;
        this.b = result.registrationStatus;
        this.c = result.authToken;
        this.d = result.refreshToken;
        this.e = result.expiresInSecs;
        this.f = result.tokenCreationEpochInSecs;
        this.g = result.error;
    }

    public final InstallationTokenResult h() {
        // Collects the name of each missing required field; e.g. with b and e null the error reads
        // "Missing required properties: registrationStatus expiresInSecs".
        String previous = "";
        String missing = previous;
        if (this.b == null) {
            missing = "" + " registrationStatus";
        }

        previous = missing;
        if (this.e == null) {
            previous = missing + " expiresInSecs";
        }

        missing = previous;
        if (this.f == null) {
            missing = android.support.v4.media.session.g_2.a(previous, " tokenCreationEpochInSecs");
        }

        // a, c, d and g may be null in the built result; only b, e and f are required.
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:" + missing);
        } else {
            return new InstallationTokenResult((String) this.a, (RegistrationStatus) this.b, (String) this.c, (String) this.d, (Long) this.e, (Long) this.f, (String) this.g);
        }
    }

    /**
     * A null status throws at once and leaves the previous b unchanged.
     */
    public final void j(RegistrationStatus status) {
        if (status == null) {
            throw new NullPointerException("Null registrationStatus");
        } else {
            this.b = status;
        }
    }
}
