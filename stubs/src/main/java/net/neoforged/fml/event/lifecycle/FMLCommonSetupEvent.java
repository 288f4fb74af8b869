/*
 * Stand-in for FML's FMLCommonSetupEvent: posted on each mod bus after registration. Work handed to
 * enqueueWork runs once every mod has seen its event, mod by mod in the order it was enqueued.
 */
package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class FMLCommonSetupEvent extends Event implements IModBusEvent {
    private final List<Runnable> work = new ArrayList<>();

    public FMLCommonSetupEvent() {
    }

    /** Queues work; the future completes when it has run, or fails with what it threw. */
    public CompletableFuture<Void> enqueueWork(Runnable task) {
        CompletableFuture<Void> done = new CompletableFuture<>();
        work.add(() -> {
            try {
                task.run();
                done.complete(null);
            } catch (RuntimeException | Error failure) {
                done.completeExceptionally(failure);
                throw failure;
            }
        });
        return done;
    }

    /** Run by the loader after posting; a failing task stops loading, as a load error would. */
    public void runEnqueuedWork() {
        work.forEach(Runnable::run);
        work.clear();
    }
}
