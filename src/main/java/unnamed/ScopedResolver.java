package unnamed;

//Поиск переменных: сначала в локальной области, затем во внешней
public final class ScopedResolver extends VariableResolver
{

    public ItemRegistry localScope;
    public VariableScope parentScope;

    public ScopedResolver(ItemRegistry localReg, VariableScope parentReg)
    {
        localScope = localReg;
        parentScope = parentReg;
    }

    //Проверка локальной/внешней области видимости
    public final Argument lookup(String varName)
    {
        // Local names hide parent names; VariableAssignment writes only to the parent scope.
        if(localScope.contains(varName))
            return localScope.find(varName);
        else
            return parentScope.lookup(varName);
    }
}
