/*
 * Click listener that shows the bound person through the static
 * LegacyCheerBarComponent.showPerson. All four branches, covering modes 0, 1, 2 and every other
 * value, make the same call, so the mode tells instances apart but does not change their
 * behaviour.
 */
package detail.callbacks;

import android.view.View;

import com.syrino.android.data.json.PersonThinData;
import com.syrino.android.features.detail.components.LegacyCheerBarComponent;

public final class CheerPersonClick implements View.OnClickListener {
    public final LegacyCheerBarComponent component;
    public final PersonThinData person;
    public final int mode;

    /**
     * Arguments come in the order component, person, mode, which differs from the order the fields
     * are assigned.
     */
    public CheerPersonClick(LegacyCheerBarComponent cheerBarComponent, PersonThinData personThinData, int i) {
        this.mode = i;
        this.component = cheerBarComponent;
        this.person = personThinData;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                PersonThinData personThinData = this.person;
                LegacyCheerBarComponent.showPerson(personThinData);
                return;
            case 1:
                PersonThinData personThinData2 = this.person;
                LegacyCheerBarComponent.showPerson(personThinData2);
                return;
            case 2:
                PersonThinData personThinData3 = this.person;
                LegacyCheerBarComponent.showPerson(personThinData3);
                return;
            default:
                PersonThinData personThinData4 = this.person;
                LegacyCheerBarComponent.showPerson(personThinData4);
                return;
        }
    }
}
