// Stand-in for mcjty.lib's energy storage, which is not served here: the called members only.
package mcjty.lib.varia;

public interface IEnergyStorage {
    boolean canReceive();

    int receiveEnergy(int maxReceive, boolean simulate);

    int getEnergyStored();

    int getMaxEnergyStored();
}
