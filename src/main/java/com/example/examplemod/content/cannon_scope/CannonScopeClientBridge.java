/*
 * Lets common code open the scope view without naming the client class directly. Each call first
 * checks for the physical client. It then finds a public static method of the view class by
 * reflection, looking it up by name and exact parameter types on every call.
 */
package com.example.examplemod.content.cannon_scope;

import java.lang.reflect.Method;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;

public final class CannonScopeClientBridge {
    private static final String CLIENT_VIEW_CLASS = "com.example.examplemod.client.CannonScopeView";

    private CannonScopeClientBridge() {
    }

    public static void activateWorld(BlockPos scopePos, BlockState scopeState) {
        invoke("activateWorld", new Class<?>[]{ BlockPos.class, BlockState.class }, scopePos, scopeState);
    }

    public static void activateMounted(Object mountedContraption, BlockPos localScopePos, BlockState scopeState) {
        // The contraption is passed as Object, so the lookup only matches a view method whose
        // first parameter is declared as Object.
        invoke("activateMounted", new Class<?>[]{ Object.class, BlockPos.class, BlockState.class }, mountedContraption, localScopePos, scopeState);
    }

    // The client view class is looked up reflectively so it is only loaded on the client
    private static void invoke(String methodName, Class<?>[] parameterTypes, Object... arguments) {
        // On a dedicated server the call returns quietly and the view class is never loaded.
        if (FMLEnvironment.dist != Dist.CLIENT) {
            return;
        }

        try {
            Class<?> clientClass = Class.forName(CLIENT_VIEW_CLASS);
            Method method = clientClass.getMethod(methodName, parameterTypes);
            method.invoke(null, arguments);
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Failed to activate cannon scope", exception);
        }
    }
}
