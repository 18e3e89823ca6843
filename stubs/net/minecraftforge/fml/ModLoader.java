// Stand-in for Forge's mod loading and its FORGE and MOD event buses.
package net.minecraftforge.fml;

import io.github.classgraph.*;
import java.lang.reflect.*;
import java.util.*;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.*;
import net.minecraftforge.fml.common.Mod;

public class ModLoader {
    public static final Bus FORGE = new Bus(), MOD = new Bus();
    public static Dist dist;

    /** Registers each @Mod.EventBusSubscriber class of this dist, from the class-path folders, then constructs each @Mod class. */
    public static void load(Dist dist) {
        ModLoader.dist = dist;
        try (ScanResult scan = new ClassGraph().enableAnnotationInfo().disableJarScanning().scan()) {
            for (Class<?> type : scan.getClassesWithAnnotation(Mod.EventBusSubscriber.class).loadClasses()) {
                Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
                if (Arrays.asList(subscriber.value()).contains(dist))
                    (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? MOD : FORGE).register(type);
            }
            for (Class<?> type : scan.getClassesWithAnnotation(Mod.class).loadClasses()) type.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static class Bus {
        private final List<Method> listeners = new ArrayList<>();

        void register(Class<?> type) {
            for (Method method : type.getMethods())
                if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())) listeners.add(method);
        }

        /** Calls each listener whose parameter takes the event; true when the event ends canceled. */
        public boolean post(Event event) {
            for (Method method : listeners) {
                if (!method.getParameterTypes()[0].isInstance(event)) continue;
                try {
                    method.invoke(null, event);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(method.toString(), e);
                }
            }
            return event.isCanceled();
        }
    }
}
