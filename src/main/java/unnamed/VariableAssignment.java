/*
 * Runs a script assignment: it refuses names held in the local scope, resolves the value
 * expression, and stores the result under the target name in the outer scope.
 */
package unnamed;

import com.velneren.parsing.interpretating.exceptions.AccessChangedException;
import com.velneren.parsing.interpretating.exceptions.BadCalculateableException;

//Присвоение переменной
public final class VariableAssignment extends Command2
{
    private FunctionRef target;
    private ParsedCommand value;

    public VariableAssignment(FunctionRef name, ParsedCommand arg)
    {
        target = name;
        value = arg;
    }

    //Записывает значение во внешнюю область; имя из локальной области изменить нельзя
    public final void execute(ScriptReturn context)
        throws AccessChangedException, BadCalculateableException, ScriptException
    {
        LabelledItem item;
        // Local names act as constants here, so assigning to one throws before the value is
        // evaluated.
        if(context.scope.localScope.contains(target.name))
            throw new AccessChangedException((new StringBuffer()).append("Cannot change type of ").append(target.name).append(" from constant to variable").toString());
        // Only the resolved argument's text value is stored.
        String newVal = ((Argument)value.resolve(context)).value;
        item = new LabelledItem(target.name, newVal);
        context.scope.parentScope.add(item);
    }
}
