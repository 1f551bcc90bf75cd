/*
 * Process-wide factory that builds BaseFragment and BackgroundFactory objects by reflection from
 * classes registered through its setters. createPresenter makes a new instance on every call,
 * while createModel builds one model and returns that same object from then on. If no class is
 * registered, both return null.
 */
package unnamed;

public class ComponentFactory {

    /**
     * The JVM creates INSTANCE only when this holder class is first used, which happens on the
     * first getInstance call, and class initialization makes that creation thread-safe.
     */
    static final class SingletonHolder {
        public final static ComponentFactory INSTANCE = new ComponentFactory();
    }

    public static ComponentFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private Class<? extends BaseFragment> presenterClass;
    private Class<? extends BackgroundFactory> modelClass;
    private BaseFragment presenter;
    private BackgroundFactory model;

    public void setPresenterClass(Class<? extends BaseFragment> presenterClass) {
        this.presenterClass = presenterClass;
    }

    public void setModelClass(Class<? extends BackgroundFactory> modelClass) {
        this.modelClass = modelClass;
    }

    /**
     * 每次调用都创建新的实例
     */
    public BaseFragment createPresenter() {
        // With no class registered, null is returned and no instance is made.
        if (presenterClass == null) {
            return null;
        }
        try {
            // Needs an accessible no-argument constructor. If creation fails, the exception is
            // printed and null is returned.
            presenter = null;
            presenter = presenterClass.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return presenter;
    }

    /**
     * 创建模型层的对象，只创建一次
     */
    public BackgroundFactory createModel() {
        // Returns null while no model class is set, even if a model was cached earlier.
        if (modelClass == null) {
            return null;
        }
        // A failed creation leaves model null, so the next call tries again. Once a model exists,
        // a later setModelClass does not replace it.
        if (model == null) {
            try {
                model = modelClass.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return model;
    }


}
