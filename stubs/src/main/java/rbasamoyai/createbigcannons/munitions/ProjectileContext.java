/*
 * Stand-in for CBC's ProjectileContext: what one tick of a projectile's flight has hit so far.
 */
package rbasamoyai.createbigcannons.munitions;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.HitResult;

public class ProjectileContext {
    private final List<HitResult> hits = new ArrayList<>();

    public void addHit(HitResult hit) {
        hits.add(hit);
    }

    public List<HitResult> hits() {
        return hits;
    }
}
