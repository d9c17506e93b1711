// Stand-in for Minecraft's Display (the game is not served by any reachable registry). Mixin would add the two
// vchat accessors at load time; with no Mixin here, the classes implement them directly.
package net.minecraft.world.entity;

import com.zenvatec.mixin.DisplayAccessor;
import com.zenvatec.mixin.TextDisplayAccessor;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

public abstract class Display extends Entity implements DisplayAccessor {
    private BillboardConstraints billboardConstraints;

    protected Display(EntityType<?> type, Level level) {
        super(type, level);
    }

    private void setBillboardConstraints(BillboardConstraints constraints) {
        this.billboardConstraints = constraints;
    }

    @Override
    public void vchat$setBillboardConstraints(BillboardConstraints constraints) {
        setBillboardConstraints(constraints);
    }

    public enum BillboardConstraints {
        CENTER
    }

    public static class TextDisplay extends Display implements TextDisplayAccessor {
        private Component text = Component.empty();

        public TextDisplay(EntityType<?> type, Level level) {
            super(type, level);
        }

        private void setText(Component text) {
            this.text = text;
        }

        @Override
        public void vchat$setText(Component text) {
            setText(text);
        }

        @Override
        public String toString() {
            return super.toString() + " \"" + text.getString() + "\"";
        }
    }
}
