package headless;

import java.util.ArrayList;
import java.util.List;

import abt.AbtUnavailableException;
import abt.ActiveExperiment;

/**
 * Stand-in for a library's experiment activator that app.concurrent.DispatchTask (kind 5) uses:
 * analytics keep nothing here, so the registrar only holds what it was told.
 */
public class ExperimentActivator {
    public final Registrar abtRegistrar = new Registrar();

    public static class Registrar {
        public final List<ActiveExperiment> active = new ArrayList<>();

        public void reportActive(ActiveExperiment experiment) throws AbtUnavailableException {
            active.add(experiment);
        }
    }
}
