// Stand-in for Paper's API.
package org.bukkit.entity;

public interface Panda extends LivingEntity {

    Gene getMainGene();

    Gene getHiddenGene();

    enum Gene {
        NORMAL(false), LAZY(false), WORRIED(false), PLAYFUL(false), BROWN(true), WEAK(true), AGGRESSIVE(false);

        private final boolean recessive;

        Gene(boolean recessive) {
            this.recessive = recessive;
        }

        public boolean isRecessive() {
            return recessive;
        }
    }
}
